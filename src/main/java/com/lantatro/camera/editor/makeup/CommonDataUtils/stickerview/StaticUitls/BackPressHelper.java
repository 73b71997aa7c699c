package com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.StaticUitls;

import android.os.SystemClock;

public class BackPressHelper {

    /**
     * 0 means no window is open, since uptime is always past it.
     */
    private static long windowEnd = 0;

    // open a window of the given length from now
    public static void startBackPressWindow(long ms) {
        // uptimeMillis ignores wall-clock changes but does not advance during deep sleep.
        windowEnd = SystemClock.uptimeMillis() + ms;
    }

    // whether a window is open now
    public static boolean isBackPressedRecently() {
        return SystemClock.uptimeMillis() < windowEnd;
    }
}
