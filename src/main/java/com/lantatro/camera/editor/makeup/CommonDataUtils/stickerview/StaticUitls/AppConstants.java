package com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.StaticUitls;

import android.os.Environment;

public class AppConstants {

    // root of the external storage
    public static final String EXTERNAL_STORAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();

    // request codes
    public static final int REQUEST_SDCARD_SCAN = 10;
    /**
     * These codes differ from each other and from the 111 used for store and share requests.
     */
    public static final int REQUEST_MY_WORKS = 11;
    public static final int REQUEST_GALLERY = 12;
    public static final int REQUEST_CAMERA = 13;
    public static final int REQUEST_IDEAS = 14;
    public static final int STORAGE_PERMISSIONS = 15;

    // preference keys
    public static final String PREF_CAMERA_FLAG = "camera_flag";
    public static final String PREF_NOTIFICATION_FLAG = "notification_flag";
    public static final String SERVICE_UNAVAILABLE = "service_unavailable";
    public static final String ADS_DISABLED = "ads_disabled";

    // alarm time used when the next one cannot be worked out
    public static final long DEFAULT_ALARM_TIME = 0L;

    // days between two reminder notifications
    public static final int ALARM_REPEAT_DAYS = 3;
}
