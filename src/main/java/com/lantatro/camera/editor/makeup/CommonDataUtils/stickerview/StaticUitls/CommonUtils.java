/*
 * Static helpers that create and list a shared external photo folder, save bitmaps into it, and
 * capture views as bitmaps. They also keep typed values in one SharedPreferences file named after
 * the app package, compute dates and alarm times, and pace ads. Nearly every method catches its
 * own exceptions, logs them through Logger and returns a fallback such as null, "", 0 or false.
 * The ad-pacing methods share state through preferences: each family (progress, direct, rotate)
 * keeps two counters and a target count. Its increment method has to run on each counted event
 * before its canShow method reads and resets that state.
 */
package com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.StaticUitls;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lantatro.camera.editor.makeup.Activity.MyApplication;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.alarmservice.AlarmReceiver;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.model.FrameItem;
import com.lantatro.camera.editor.makeup.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public class CommonUtils {

    /**
     * Log tag shared by most log calls in this class; some methods pass their own tag strings
     * instead.
     */
    public static String TAG = "Utils";

    public static boolean hasWriteStoragePermission(Context context) {
        // checkCallingOrSelfPermission checks both the calling process and this app, so the result
        // reflects whatever grant is in place at call time, not a cached value.
        return context
                .checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Raises the persisted "Common_Counter" by one and broadcasts the new value; a counter that
     * was never stored starts from 0, so the first call stores and sends 1.
     */
    public static void incrementCommonCounter(Activity activity) {
        int counter = CommonUtils.getIntPref(activity, "Common_Counter", 0);
        counter++;
        // putIntPref uses apply(), which updates the in-memory preferences at once, so the re-read
        // in the broadcast extra below already sees the incremented value.
        CommonUtils.putIntPref(activity, "Common_Counter", counter);
        try {
            // A failed broadcast is only printed; the counter stays incremented either way.
            activity.sendBroadcast(new Intent("android.intent.action.SETCOMMONPREF")
                    .putExtra("some_msg", CommonUtils.getIntPref(activity, "Common_Counter", 0)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // pass an event string for the activity on to the application
    public static void sendActivityEvent(Activity activity, String event) {
        // The cast assumes the application object is MyApplication; a ClassCastException or any
        // failure inside showToast is logged and the event is dropped.
        try {
            ((MyApplication) activity.getApplicationContext()).showToast(activity, event);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    //ensure the photo directory exists else show dialog to scan sd card
    public static String ensurePhotoDirectory(final Activity activity, boolean showDialog) {
        // Stays "" unless the storage is mounted, write permission is held and the folder exists
        // after the creation attempts, so callers must treat "" as "no folder available".
        String root = "";
        Logger.log(TAG, "canReadWritePermission");
        if (isSdCardMounted() && hasWriteStoragePermission(activity)) {
            Logger.log(TAG, "isSDcardMounted && hasExternalStoragePermission");
            File file = new File(AppConstants.EXTERNAL_STORAGE_PATH, "superhero_photo");
            Logger.log(TAG, "External Storage: " + file.getAbsolutePath());
            if (!file.exists()) {
                Logger.log(TAG, "!file.exists() try 1");
                // mkdirs returning false is only logged; the code goes on to a second attempt and
                // then checks existence before it uses the path.
                if (!file.mkdirs()) {
                    Logger.log(TAG, "Problem creating wallpaper folder");
                }
            }
            File new_file = new File(AppConstants.EXTERNAL_STORAGE_PATH, "superhero_photo");
            if (!new_file.exists()) {
                Logger.log(TAG, "!file.exists() try 2");
                if (!new_file.mkdirs()) {
                    Logger.log(TAG, "Problem creating wallpaper folder");
                }
            }
            File wallFileCheck = new File(AppConstants.EXTERNAL_STORAGE_PATH, "superhero_photo");
            // Existence is checked again, not taken from mkdirs, because a folder created by
            // another path or a concurrent call still counts as success.
            if (wallFileCheck.exists()) {
                root = wallFileCheck.getAbsolutePath();
                Logger.log(TAG, "External Storage dirPath: " + root);
            }
            File sdCardWallpaperDirectory = new File(AppConstants.EXTERNAL_STORAGE_PATH);
            if (sdCardWallpaperDirectory.exists()) {
                // The dialog only appears when the storage base path exists but the photo folder
                // still could not be created, and the caller asked for it with showDialog.
                if (!wallFileCheck.exists() && showDialog) {
                    try {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(createDialogThemeWrapper(activity));
                        dialog.setMessage(R.string.sdcard_scan_message);
                        dialog.setCancelable(true);
                        dialog.setPositiveButton(R.string.btn_sdcard_scan, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dlg, final int btn) {
                                try {
                                    if (dlg != null) {
                                        dlg.dismiss();
                                    }

                                    final Intent intent = new Intent(
                                            "android.intent.action.ACTION_REQUEST_SHUTDOWN");
                                    intent.putExtra("android.intent.extra.KEY_CONFIRM", true);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    // The request code lets the activity's onActivityResult
                                    // recognise the result of this launch; any failure to start it
                                    // is logged under "CreateDir".
                                    activity.startActivityForResult(intent, AppConstants.REQUEST_SDCARD_SCAN);
                                } catch (Exception ex) {
                                    Logger.logError(activity, "CreateDir", ex);
                                }
                            }
                        });
                        dialog.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dlg, final int btn) {
                                if (dlg != null) {
                                    try {
                                        dlg.dismiss();
                                    } catch (Exception ignore) {
                                        Logger.logException(ignore);
                                    }
                                }
                            }
                        });
                        AlertDialog dialogG = dialog.create();
                        // The buttons are recoloured after show() because AlertDialog only creates
                        // its buttons once the dialog is shown; before that getButton returns
                        // null.
                        dialogG.show();
                        //get set app color theme
                        String appThemeColor = getStringPref(activity, "APP_COLOR_THEME", "#424242");
                        // Color.parseColor throws on a malformed stored colour string; the outer
                        // catch then logs it and the dialog stays up with its default button
                        // colours.
                        int appColorAppliedTheme = Color.parseColor(appThemeColor);

                        //change sdcard negative and positive button text color according to appthemecolor
                        Button posBtnNoFilter = dialogG.getButton(DialogInterface.BUTTON_NEGATIVE);
                        // Both the negative and the positive button get the same theme colour, so
                        // the swapped variable names have no effect on the result.
                        posBtnNoFilter.setTextColor(appColorAppliedTheme);

                        Button negBtnNoFilter = dialogG.getButton(DialogInterface.BUTTON_POSITIVE);
                        negBtnNoFilter.setTextColor(appColorAppliedTheme);
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                }
            }
        }
        return root;
    }

    //checks sdcard is mounted or not
    public static boolean isSdCardMounted() {
        // Compares against the literal "mounted", the value Environment.MEDIA_MOUNTED holds;
        // read-only or removed storage returns false.
        return Environment.getExternalStorageState().equals("mounted");
    }

    //check device having camera feature or not
    public static boolean hasCameraFeature(Context context) {
        // Reports whether the device declares the FEATURE_CAMERA system feature.
        return context.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA);
    }

    /**
     * Captures the layout's current rendering through the drawing cache; any exception in the
     * capture is logged and yields null, so callers must null-check.
     */
    public static Bitmap getFrameLayoutBitmap(FrameLayout layout) {
        Bitmap bitmap;
        try {
            layout.setDrawingCacheEnabled(true);
            layout.buildDrawingCache();
            // The bitmap is built from the cache before destroyDrawingCache runs, so the result is
            // taken while the cache bitmap is still in place.
            bitmap = Bitmap.createBitmap(layout.getDrawingCache());
            layout.destroyDrawingCache();
            layout.setDrawingCacheEnabled(false);
        } catch (Exception e) {
            Logger.logException(e);
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Same drawing-cache capture as the FrameLayout variant, applied to an ImageView; null on any
     * exception.
     */
    public static Bitmap getImageViewBitmap(ImageView view) {
        Bitmap bitmap;
        try {
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            bitmap = Bitmap.createBitmap(view.getDrawingCache());
            view.destroyDrawingCache();
            view.setDrawingCacheEnabled(false);
        } catch (Exception e) {
            Logger.logException(e);
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Same drawing-cache capture as the FrameLayout variant, applied to a RelativeLayout; null on
     * any exception.
     */
    public static Bitmap getRelativeLayoutBitmap(RelativeLayout layout) {
        Bitmap bitmap;
        try {
            layout.setDrawingCacheEnabled(true);
            layout.buildDrawingCache();
            bitmap = Bitmap.createBitmap(layout.getDrawingCache());
            layout.destroyDrawingCache();
            layout.setDrawingCacheEnabled(false);
        } catch (Exception e) {
            Logger.logException(e);
            bitmap = null;
        }
        return bitmap;
    }

    //compress the bitmap in the given format and quality and save it to the photo folder
    public static String savePicture(Context context, Bitmap bitmapImg, String fileName, int dpival, String format) {
        // success stays true when the Pictures folder already exists, so no mkdirs call is made in
        // that case.
        boolean success = true;
        Bitmap src = bitmapImg;
        File baseSaveDir;
        File outDir = null;
        String outDirPath = null;

        String folder1Directory = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Prefers a folder under the public Pictures directory; only if that one is missing and
        // cannot be made does it fall back to the external storage root.
        baseSaveDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "superhero_photo");
        if (!baseSaveDir.exists()) {
            success = baseSaveDir.mkdirs();
            if (!success) {
                Logger.log("savePicture", baseSaveDir + " not success");
                baseSaveDir = new File(folder1Directory, "superhero_photo");
                // The fallback counts as usable if it already exists or can be created; if both
                // locations fail, outDirPath stays null and null is returned.
                success = baseSaveDir.exists() || baseSaveDir.mkdirs();
            }
        }

        if (success) {
            Logger.log("savePicture", baseSaveDir + " is success");
        } else {
            Logger.log("savePicture", baseSaveDir + " not success");
        }

        if (success) {
            outDir = baseSaveDir;
            File file;
            // The file name is fileName plus "." plus format, so saving again with the same name
            // overwrites the earlier file instead of adding a new one.
            file = new File(outDir, fileName + "." + format);
            try {
                if (!file.exists()) {
                    file.createNewFile();
                }
                final FileOutputStream fileOutputStream = new FileOutputStream(file);
                try {
                    // dpival is passed as the compression quality (0 to 100); PNG is lossless and
                    // ignores it, so it only matters for "jpg".
                    if (format.equalsIgnoreCase("png")) {
                        src.compress(Bitmap.CompressFormat.PNG, dpival, fileOutputStream);
                    } else if (format.equalsIgnoreCase("jpg")) {
                        src.compress(Bitmap.CompressFormat.JPEG, dpival, fileOutputStream);
                    } else {
                        // Any format other than "png" or "jpg" is written as PNG bytes while the
                        // file keeps the given extension, e.g. format "webp" gives a PNG inside
                        // name.webp.
                        src.compress(Bitmap.CompressFormat.PNG, dpival, fileOutputStream);
                    }
                    fileOutputStream.close();
                    // The path is set and the media scan requested only after the stream is
                    // closed, so a failure while compressing leaves the result null and skips
                    // registration.
                    outDirPath = file.toString();
                    registerPhotoFile(context, file);
                } catch (Exception e) {
                    Logger.log("savePicture", "cannot save picture");
                    Logger.logError(context, "savePicture", e);
                }
            } catch (IOException e) {
                Logger.log("savePicture", "cannot save picture");
                Logger.logError(context, "savePicture", e);
            } // end try/catch
        }
        return outDirPath;
    }

    // list the saved photos, newest first
    public static ArrayList<FrameItem> getSavedPhotos() {
        boolean success = true;
        ArrayList<FrameItem> photos = new ArrayList<>();
        String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        File photoDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "superhero_photo");
        // Uses the same folder choice as savePicture, Pictures first with the storage root as
        // fallback, so both methods agree on where photos live.
        if (!photoDir.exists()) {
            success = photoDir.mkdirs();
            if (!success) {
                Logger.log("savePicture", photoDir + " not success");
                photoDir = new File(rootPath, "superhero_photo");
                success = photoDir.exists() || photoDir.mkdirs();
            }
        }
        if (success && photoDir.isDirectory()) {
            File[] files = photoDir.listFiles();
            if (files != null) {
                for (File photoFile : files) {
                    FrameItem item = new FrameItem();
                    Logger.log(TAG, "path:" + photoFile.getAbsolutePath());
                    // Only entries whose name starts with "superhero_photo" are kept, so files
                    // saved by savePicture under other names are not listed.
                    if (photoFile.getAbsolutePath().contains("superhero_photo")
                            && photoFile.getName().startsWith("superhero_photo")) {
                        item.path = photoFile.getAbsolutePath();
                        item.lastModified = photoFile.lastModified();
                        photos.add(item);
                    }
                }
            }
            // Sorting happens even when the folder listing was null, which just sorts an empty
            // list.
            Collections.sort(photos, new Comparator<FrameItem>() {
                @Override
                public int compare(FrameItem first, FrameItem second) {
                    // Orders by lastModified descending: with first at 100 and second at 200 the
                    // result is 1, so first moves after second and the newer file comes first;
                    // equal times return 0.
                    return first.lastModified < second.lastModified ? 1 : first.lastModified == second.lastModified ? 0 : -1;
                }
            });
        }
        return photos;
    }

    // create a new timestamped jpg file in the photo folder
    public static File createNewPhotoFile() {
        File file = null;
        try {
            File photoDir;
            // Uses the external storage root when mounted, else the system root directory; this is
            // a different parent from the Pictures folder the save and list methods try first.
            if (isSdCardMounted()) {
                photoDir = new File(Environment.getExternalStorageDirectory(), "superhero_photo");
            } else {
                photoDir = new File(Environment.getRootDirectory(), "superhero_photo");
            }
            if (photoDir.exists() || photoDir.mkdirs()) {
                // The name is the current epoch milliseconds plus ".jpg", so two calls in the same
                // millisecond produce the same path.
                file = new File(photoDir.getPath() + File.separator + new Date().getTime() + ".jpg");
            }
        } catch (Exception e) {}
        return file;
    }

    // delete the file if it exists and tell the application about it
    public static void removeFromDownload(Context context, File file) {
        try {
            // A null file throws here; the catch below logs it and no gallery refresh happens.
            if (file.exists()) {
                Logger.log("removeFromDownload", "exists");
                if (file.delete()) {
                    Logger.log("removeFromDownload", " deleted from download folder");
                }
            } else {
                Logger.log("removeFromDownload", " file not exist to delete from download folder");
            }
            // The gallery refresh runs even when the file did not exist or delete failed, so media
            // listings are updated in every case that gets this far.
            scanFile(context, file);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Hands the file to MyApplication.refreshGallery; a failed cast or refresh is logged and
     * otherwise ignored.
     */
    public static void scanFile(final Context context, final File file) {
        try {
            ((MyApplication) context.getApplicationContext()).refreshGallery(file);
        } catch (final Exception ignore) {
            Logger.logException(ignore);
        }
    }

    // hand the saved photo file to the application for media scanning
    public static void registerPhotoFile(final Context context, final File photoFile) {
        try {
            ((MyApplication) context.getApplicationContext()).scanMediaFile(photoFile);
        } catch (final Exception ignore) {
            Logger.logException(ignore);
        }
    }

    // point the intent at the first activity whose package name starts with the given prefix
    public static void setIntentPackage(Context context, Intent intent, String packagePrefix) {
        // Activities are checked in the order queryIntentActivities returns them; with no match
        // the intent is left without a package.
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0)) {
            Logger.log("packageName:", "" + info.activityInfo.packageName.toLowerCase());
            // Package names are lower-cased before the prefix test but the prefix is not, so a
            // prefix with capital letters never matches.
            if (info.activityInfo.packageName.toLowerCase().startsWith(packagePrefix)) {
                intent.setPackage(info.activityInfo.packageName);
                break;
            }
        }
    }

    //checks if the package is installed or not
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean installed;
        try {
            // Only the thrown NameNotFoundException means "not installed"; the returned
            // PackageInfo itself is not inspected.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    public static boolean isFlagEnabled(Context context) {
        // Both flag getters default to false when the preference was never written.
        return getBooleanPref(context, AppConstants.PREF_CAMERA_FLAG, false);
    }

    public static boolean isNotificationFlagEnabled(Context context) {
        return getBooleanPref(context, AppConstants.PREF_NOTIFICATION_FLAG, false);
    }

    // checks whether mobile or wifi is connected or connecting
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // Mobile is checked first; if it is connected or connecting the answer is true
                // without looking at wifi, otherwise wifi alone decides.
                if (mobileInfo == null || !mobileInfo.isConnectedOrConnecting()) {
                    return wifiInfo != null && wifiInfo.isConnectedOrConnecting();
                }
                return true;
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        // Reached when the ConnectivityManager is unavailable or a lookup threw, so either case
        // reports no network.
        return false;
    }

    public static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            // Reads this app's own versionCode; any lookup failure leaves the result 0.
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception ex) {
            Logger.logException(ex);
        }
        return versionCode;
    }

    // get Int Pref from shared pref
    public static int getIntPref(Context context, String key, int val) {
        // Every preference helper uses the same file, named after the package, opened with mode 0
        // (private), so all keys in this class share one namespace.
        return context.getSharedPreferences(context.getPackageName(), 0)
                .getInt(key, val);
    }

    // get Boolean value from prefs
    public static boolean getBooleanPref(Context context, String key, Boolean val) {
        // Returns val only when the key is absent; a key stored earlier as another type makes
        // getBoolean throw ClassCastException, which is not caught here.
        return context.getSharedPreferences(context.getPackageName(), 0)
                .getBoolean(key, val);
    }

    // put Int Pref in shared pref
    public static void putIntPref(Context context, String key, int val) {

        try {
            SharedPreferences.Editor e = context.getSharedPreferences(context.getPackageName(), 0).edit();

            e.putInt(key, val);
            // apply() updates the in-memory values at once and writes to disk in the background,
            // so a read right after this call already sees the new value.
            e.apply();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // put Boolean Pref in shared pref
    public static void putBooleanPref(Context context, String key, Boolean val) {


        try {
            SharedPreferences.Editor e = context.getSharedPreferences(context.getPackageName(), 0).edit();

            e.putBoolean(key, val);
            // Same asynchronous apply() as putIntPref; failures are only printed.
            e.apply();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // put String Pref in shared pref
    public static void putStringPref(Context context, String key, String val) {


        try {
            SharedPreferences.Editor e = context.getSharedPreferences(context.getPackageName(), 0).edit();

            e.putString(key, val);
            // Same asynchronous apply() as putIntPref; failures are only printed.
            e.apply();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // get string Pref frpm shared pref
    public static String getStringPref(Context context, String key, String val) {
        // Used for the theme colour, ad dates and the repeat setting; val is returned when the key
        // was never written.
        return context.getSharedPreferences(context.getPackageName(), 0)
                .getString(key, val);
    }

    public static String formatDate(long timestamp, String format) {
        String formattedDate = "";
        // The formatter is built outside the try, so an invalid pattern throws to the caller; only
        // a failure in format is caught and gives "".
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.getDefault());
        try {
            formattedDate = formatter.format(new Date(timestamp));
        } catch (Exception ex) {
            Logger.logException(ex);
        }
        return formattedDate;
    }

    public static String convertDateFormat(final String date, final String fromPattern, final String toPattern) {
        String convertedDate = "";
        // Parses date with fromPattern and re-renders it with toPattern, e.g. "dd-MM-yyyy" text
        // becomes "yyyy-MM-dd" text with the day and year fields swapped.
        final SimpleDateFormat fromFormat = new SimpleDateFormat(fromPattern, Locale.getDefault());
        try {
            final Date fromDate = fromFormat.parse(date);
            final SimpleDateFormat toFormat = new SimpleDateFormat(toPattern, Locale.getDefault());
            convertedDate = toFormat.format(fromDate);
        } catch (final Exception ignore) {
            Logger.logException(ignore);
        }
        return convertedDate;
    }

    //get creating theme wrapper according to sdk version
    public static ContextThemeWrapper createDialogThemeWrapper(Activity activity) {
        // Holo light dialog theme without action bar on API 11 and up, the plain light no-title
        // theme below that.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? new ContextThemeWrapper(
                activity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar)
                : new ContextThemeWrapper(activity,
                android.R.style.Theme_Light_NoTitleBar);
    }

    //get a random number between min and max
    public static int randomInRange(int min, int max) {
        // The raw value lies in [min, max + 1) before rounding, e.g. min 1, max 3 gives 1.0 to
        // 3.99, rounding yields 1 to 4, and a 4 is returned as 3, so the result stays within min
        // to max.
        int result = Math.round((float) (min + Math.random() * (max - min + 1)));
        // If max is below min the cap still applies: randomInRange(1, 0) computes 1 and returns 0.
        if (result < max) {
            return result;
        } else {
            return max;
        }
    }

    //get days between two days
    public static int daysBetween(String dateStart, String dateStop) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        int diffInDays = 0;
        try {
            Date date1 = format.parse(dateStart);
            Date date2 = format.parse(dateStop);
            if (date1 != null && date2 != null) {
                final long diff = date2.getTime() - date1.getTime();
                // Whole days, truncated toward zero: inputs ten days apart give 864000000 ms /
                // 86400000 = 10; a stop date before the start gives a negative count.
                diffInDays = (int) (diff / (1000 * 60 * 60 * 24));
                return diffInDays;
            }
        } catch (Exception ignore) {
            Logger.logException(ignore);
        }
        // Reached only on a parse failure or null dates, so 0 means either the same day or
        // unreadable input.
        return diffInDays;
    }

    //get the alarm time freq days ahead at a random hour and minute
    public static long getNextAlarmTime(int freq) {
        // Falls back to AppConstants.DEFAULT_ALARM_TIME if anything below throws.
        long startTime = AppConstants.DEFAULT_ALARM_TIME;
        try {
            Logger.log(TAG, "freq:" + freq);

            Calendar cal = Calendar.getInstance();
            Date CurrentDate = cal.getTime();
            // Moves freq days ahead, then replaces the time of day with a random hour from 6 to 18
            // and minute from 1 to 59, zeroing seconds and milliseconds.
            cal.add(Calendar.DAY_OF_YEAR, freq);
            cal.set(Calendar.HOUR_OF_DAY, randomInRange(6, 18));
            cal.set(Calendar.MINUTE, randomInRange(1, 59));
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);

            Date Date1 = cal.getTime();
            // The formatted strings only feed the log lines; the returned value is the epoch
            // milliseconds of the computed calendar time.
            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss.SSS aa", Locale.US);
            String strCurrent = formatter.format(CurrentDate);
            String str1 = formatter.format(Date1);

            Logger.log(TAG, strCurrent);
            Logger.log(TAG, str1);
            startTime = Date1.getTime();
        } catch (Exception e) {
            Logger.logException(e);
        }
        return startTime;
    }

    public static boolean isAdDue(Context context) {
        // Both dates are stored and produced as "dd-MM-yyyy" and converted to "yyyy-MM-dd" because
        // daysBetween only parses that layout.
        String lastUserUpdate = CommonUtils.getStringPref(context, "last_user_ad_update_date", "01-01-2016");
        String currentUserUpdate = CommonUtils.formatDate(new Date().getTime(), "dd-MM-yyyy");
        int dayDifferent = CommonUtils.daysBetween(
                CommonUtils.convertDateFormat(lastUserUpdate, "dd-MM-yyyy", "yyyy-MM-dd"),
                CommonUtils.convertDateFormat(currentUserUpdate, "dd-MM-yyyy", "yyyy-MM-dd"));


        Logger.log("checkForAdLoad", "last_update:" + lastUserUpdate);
        Logger.log("checkForAdLoad", "current_update:" + currentUserUpdate);
        Logger.log("checkForAdLoad", "day_different:" + dayDifferent);
        // A show_ad_after_days of 0, also the default, makes ads always due; otherwise the gap
        // must be strictly greater, e.g. with 3 days set, 4 days elapsed returns true and 3
        // returns false.
        if (CommonUtils.getIntPref(context, "show_ad_after_days", 0) == 0
                || dayDifferent > CommonUtils.getIntPref(context, "show_ad_after_days", 0)) {
            return true;
        }
        return false;
    }

    //pick an ad network at random weighted by the google and facebook ratios
    public static int pickAdNetwork(Context mContext) {

        // Defaults of 100 and 0 mean that, until other ratios are stored, the draw is 1 to 100 and
        // never exceeds 100, so network 1 is always chosen.
        int google_ad_ratio = getIntPref(mContext, "google_ad_ratio", 100);
        int facebook_ad_ratio = getIntPref(mContext, "facebook_ad_ratio", 0);

        // Draws 1 to the sum of both ratios; e.g. ratios 70 and 30 give 1 to 100, where 71 to 100
        // returns 2 and 1 to 70 returns 1.
        int priority = randomInRange(1, google_ad_ratio + facebook_ad_ratio);

        Logger.log("GetRandomAd", "Google Ratio: "+google_ad_ratio );
        Logger.log("GetRandomAd", "Facebook Ratio: "+facebook_ad_ratio);
        Logger.log("GetRandomAd", "Random Number: "+priority);



        // With both ratios 0 the draw yields 0, which is not greater than 0, so the result is 1.
        if (priority > google_ad_ratio) {
            return 2;
        }
        return 1;
    }

    //load Bold typeface from assets
    public static Typeface loadBoldTypeface(Context context) {
        Typeface typefaceRegular = null;
        try {
            // Loads the Medium weight font file; a missing asset is logged and null is returned,
            // so callers must null-check.
            typefaceRegular = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");

        } catch (Exception ignore) {
            Logger.logException(ignore);
        }
        return typefaceRegular;
    }

    //load regular typeface from assets
    public static Typeface loadRegularTypeface(Context context) {
        Typeface typefaceRegular = null;
        try {
            // Loads the Regular font file; null on failure, like the bold loader.
            typefaceRegular = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");

        } catch (Exception ignore) {
            Logger.logException(ignore);
        }
        return typefaceRegular;
    }

    //restart alarm by stopping and then starting it
    public static void restartAlarm(Context context) {
        // Cancelling first clears any alarm already set before a new one is scheduled; each step
        // uses a fresh AlarmReceiver instance.
        stopAlarm(context);
        startAlarm(context);
    }

    //start alarm
    public static void startAlarm(Context context) {
        try {
            // Failures in setting the alarm are only logged, so the caller cannot tell whether an
            // alarm is active.
            new AlarmReceiver().setAlarm(context);
        } catch (Exception e) {
            Logger.log(TAG, "In Stop Profile " + e.toString());
        }
    }

    //stop alarm
    public static void stopAlarm(Context context) {
        try {
            new AlarmReceiver().cancelAlarm(context);
            Logger.log(TAG, "after stoping : Alarm is not active");
        } catch (Exception e) {
            Logger.log(TAG, "In Stop Profile " + e.toString());
        }
    }

    //update alarm according to new configuration
    public static void updateAlarm(boolean isEditNotification, Context context) {
        // The stored repeat setting is only logged here; it does not affect which branch runs.
        String freq = CommonUtils.getStringPref(context, "REPEAT_TIME", "N/A");
        Logger.log(TAG, "notification service previous repeated " + freq);

        // true reschedules the alarm from scratch; false only cancels it, leaving no alarm set.
        if (isEditNotification) {
            CommonUtils.restartAlarm(context);
        } else {
            CommonUtils.stopAlarm(context);
        }

    }

    //resets the Progress ad counter
    public static void resetProgressAdCounters(Context context) {
        // Same reset as the reset branches of canShowProgressAd, usable without the check itself.
        int progressPosition = CommonUtils.getIntPref(context, "interstitial_position", 5);

        CommonUtils.putIntPref(context, "progress_ad_counter", 0);
        CommonUtils.putIntPref(context, "ad_counter_progress", 0);

        // The new target is drawn near the position: position 5 gives 3 to 5, position 2 gives 1
        // to 2, and position 0 gives 0.
        if (progressPosition > 3) {
            CommonUtils.putIntPref(context, "progress_ad_count", CommonUtils.randomInRange(progressPosition - 2, progressPosition));
        } else {
            CommonUtils.putIntPref(context, "progress_ad_count", CommonUtils.randomInRange(1, progressPosition));
        }


        int updateProgressAdCount = CommonUtils.getIntPref(context, "progress_ad_count", 0);
        Logger.log(TAG, "canShowAd set after progress_ad_count:" + updateProgressAdCount);
    }

    //increment the Progress Ad counters
    public static void incrementProgressAdCounters(Context context) {
        // Both counters move together; canShowProgressAd reads progress_ad_counter against the
        // position and ad_counter_progress against the target.
        int oldProgressCounter = CommonUtils.getIntPref(context, "progress_ad_counter", 0);
        oldProgressCounter++;
        CommonUtils.putIntPref(context, "progress_ad_counter", oldProgressCounter);

        int oldProgressAdCounter = CommonUtils.getIntPref(context, "ad_counter_progress", 0);
        oldProgressAdCounter++;
        CommonUtils.putIntPref(context, "ad_counter_progress", oldProgressAdCounter);
    }

    //check the condition to if Progress ad can be shown accordingly
    public static boolean canShowProgressAd(Context context) {
        try {
            int progressCounter = CommonUtils.getIntPref(context, "progress_ad_counter", 0);

            int progressPosition = CommonUtils.getIntPref(context, "interstitial_position", 5);
            int adCounter = CommonUtils.getIntPref(context, "ad_counter_progress", 0);
            // When no target has been stored yet, the position itself serves as the target.
            int progressAdCount = CommonUtils.getIntPref(context, "progress_ad_count", progressPosition);
            Logger.log(TAG, "canShowAd #######################################");

            Logger.log(TAG, "canShowAd progress_ad_counter:" + progressCounter);
            Logger.log(TAG, "canShowAd interstitial_position:" + progressPosition);
            Logger.log(TAG, "canShowAd ad_counter_progress:" + adCounter);
            Logger.log(TAG, "canShowAd progress_ad_count:" + progressAdCount);

            //first check if adCounter is equal to progressPosition then reset all the counters and return true
            if (adCounter == progressPosition) {
                CommonUtils.putIntPref(context, "progress_ad_counter", 0);
                CommonUtils.putIntPref(context, "ad_counter_progress", 0);
                if (progressPosition > 3) {
                    CommonUtils.putIntPref(context, "progress_ad_count", CommonUtils.randomInRange(progressPosition - 2, progressPosition));
                } else {
                    CommonUtils.putIntPref(context, "progress_ad_count", CommonUtils.randomInRange(1, progressPosition));
                }

                int updateProgressAdCount = CommonUtils.getIntPref(context, "progress_ad_count", 0);
                Logger.log(TAG, "canShowAd set after progress_ad_count:" + updateProgressAdCount);
                return true;
            }

            //if the old counter progressCounter is greater than equal to progressPosition the reset all the counters and return false
            if (progressCounter >= progressPosition) {

                CommonUtils.putIntPref(context, "progress_ad_counter", 0);
                CommonUtils.putIntPref(context, "ad_counter_progress", 0);
                if (progressPosition > 3) {
                    CommonUtils.putIntPref(context, "progress_ad_count", CommonUtils.randomInRange(progressPosition - 2, progressPosition));
                } else {
                    CommonUtils.putIntPref(context, "progress_ad_count", CommonUtils.randomInRange(1, progressPosition));
                }

                int updateProgressAdCount = CommonUtils.getIntPref(context, "progress_ad_count", 0);
                Logger.log(TAG, "canShowAd set without progress_ad_count:" + updateProgressAdCount);
                return false;
            }

            //otherwise compare the stored ad counter with progress_ad_count
            adCounter = CommonUtils.getIntPref(context, "ad_counter_progress", 0);
            Logger.log(TAG, "canShowAd check ad_counter_progress:" + adCounter);

            // Trace at position 5 with target 4: after four increments both counters are 4,
            // neither earlier branch fires, 4 >= 4 returns true, the ad counter goes to 0 and the
            // target becomes 6; the next increment makes the cycle counter 5, which ends the
            // cycle.
            if (adCounter >= progressAdCount) {

                CommonUtils.putIntPref(context, "ad_counter_progress", 0);//Reset the AdCounter
                // Setting the target above the position means, with both counters raised together,
                // the cycle counter reaches the position before the ad counter can reach this
                // target again.
                progressPosition = progressPosition + 1; //ad_count becomes position + 1
                CommonUtils.putIntPref(context, "progress_ad_count", progressPosition);
                int updateProgressAdCount = CommonUtils.getIntPref(context, "progress_ad_count", 0);
                Logger.log(TAG, "canShowAd set rotate progress_ad_count:" + updateProgressAdCount);
                return true;
            }
        } catch (Exception e) {
            Logger.logException(e);
        }

        // Returned when no branch matched or an exception was logged.
        return false;
    }

    //increment the Direct Ad counters
    public static void incrementDirectAdCounters(Context context) {
        // Both direct counters move together, mirroring incrementProgressAdCounters with separate
        // keys.
        int oldDirectCounter = CommonUtils.getIntPref(context, "rotate_ad_direct_counter", 0);
        oldDirectCounter++;
        CommonUtils.putIntPref(context, "rotate_ad_direct_counter", oldDirectCounter);

        int oldDirectAdCounter = CommonUtils.getIntPref(context, "ad_direct_counter_rotate", 0);
        oldDirectAdCounter++;
        CommonUtils.putIntPref(context, "ad_direct_counter_rotate", oldDirectAdCounter);
    }

    //check the condition to if Direct ad can be shown accordingly
    public static boolean canShowDirectAd(Context context) {
        try {
            int directCounter = CommonUtils.getIntPref(context, "rotate_ad_direct_counter", 0);

            int direcctPosition = CommonUtils.getIntPref(context, "direct_position", 5);
            int adCounter = CommonUtils.getIntPref(context, "ad_direct_counter_rotate", 0);
            // Same pacing as canShowProgressAd, driven by direct_position (default 5) and its own
            // counters and target.
            int directAdCount = CommonUtils.getIntPref(context, "direct_ad_count", direcctPosition);
            Logger.log(TAG, "canShowDirectAd #######################################");

            Logger.log(TAG, "canShowDirectAd rotate_ad_direct_counter:" + directCounter);
            Logger.log(TAG, "canShowDirectAd direct_position:" + direcctPosition);
            Logger.log(TAG, "canShowDirectAd ad_direct_counter_rotate:" + adCounter);
            Logger.log(TAG, "canShowDirectAd direct_ad_count:" + directAdCount);

            //first check if adCounter is equal to directPosition then reset all the counters and return true
            if (adCounter == direcctPosition) {
                CommonUtils.putIntPref(context, "rotate_ad_direct_counter", 0);
                CommonUtils.putIntPref(context, "ad_direct_counter_rotate", 0);
                if (direcctPosition > 3) {
                    CommonUtils.putIntPref(context, "direct_ad_count", CommonUtils.randomInRange(direcctPosition - 2, direcctPosition));
                } else {
                    CommonUtils.putIntPref(context, "direct_ad_count", CommonUtils.randomInRange(1, direcctPosition));
                }

                int updateDirectAdCount = CommonUtils.getIntPref(context, "direct_ad_count", 0);
                Logger.log(TAG, "canShowDirectAd set after direct_ad_count:" + updateDirectAdCount);
                return true;
            }

            //if the old counter directCounter is greater than equal to directPosition the reset all the counters and return false
            if (directCounter >= direcctPosition) {

                CommonUtils.putIntPref(context, "rotate_ad_direct_counter", 0);
                CommonUtils.putIntPref(context, "ad_direct_counter_rotate", 0);
                if (direcctPosition > 3) {
                    CommonUtils.putIntPref(context, "direct_ad_count", CommonUtils.randomInRange(direcctPosition - 2, direcctPosition));
                } else {
                    CommonUtils.putIntPref(context, "direct_ad_count", CommonUtils.randomInRange(1, direcctPosition));
                }

                int updateDirectAdCount = CommonUtils.getIntPref(context, "direct_ad_count", 0);
                Logger.log(TAG, "canShowDirectAd set without direct_ad_count:" + updateDirectAdCount);
                return false;
            }

            //otherwise compare the stored ad counter with direct_ad_count
            adCounter = CommonUtils.getIntPref(context, "ad_direct_counter_rotate", 0);
            Logger.log(TAG, "canShowDirectAd check ad_direct_counter_rotate:" + adCounter);

            // Ad counter reaching the target returns true, resets only the ad counter and moves
            // the target to position + 1.
            if (adCounter >= directAdCount) {

                CommonUtils.putIntPref(context, "ad_direct_counter_rotate", 0);//Reset the AdCounter
                direcctPosition = direcctPosition + 1; //ad_count becomes position + 1
                CommonUtils.putIntPref(context, "direct_ad_count", direcctPosition);
                int updateDirectAdCount = CommonUtils.getIntPref(context, "direct_ad_count", 0);
                Logger.log(TAG, "canShowDirectAd set rotate direct_ad_count:" + updateDirectAdCount);
                return true;
            }
        } catch (Exception e) {
            Logger.logException(e);
        }

        return false;
    }

    //increment the rotate Ad counters
    public static void incrementRotateAdCounters(Context context) {

        // Both rotate counters move together, mirroring the other increment methods with separate
        // keys.
        int oldRotateCounter = CommonUtils.getIntPref(context, "rotate_ad_counter", 0);
        oldRotateCounter++;
        CommonUtils.putIntPref(context, "rotate_ad_counter", oldRotateCounter);


        int oldAdCounter = CommonUtils.getIntPref(context, "ad_counter_rotate", 0);
        oldAdCounter++;
        CommonUtils.putIntPref(context, "ad_counter_rotate", oldAdCounter);

    }

    //check the condition to if Rotate ad can be shown accordingly
    public static boolean canShowRotateAd(Context context) {
        try {
            // Unlike the other families, the cycle counter defaults to 1 and the position to 3, so
            // with nothing stored and a 0 ad counter no branch fires and false is returned.
            int oldRotateCounter = CommonUtils.getIntPref(context, "rotate_ad_counter", 1);
            int rotatePosition = CommonUtils.getIntPref(context, "rotate_position", 3);
            int adCounter = CommonUtils.getIntPref(context, "ad_counter_rotate", 0);
            int getRotateAdCount = CommonUtils.getIntPref(context, "rotate_ad_count", rotatePosition);
            Logger.log(TAG, "canShowRotateAd #######################################");

            Logger.log(TAG, "canShowRotateAd rotate_ad_counter:" + oldRotateCounter);
            Logger.log(TAG, "canShowRotateAd rotate_position:" + rotatePosition);
            Logger.log(TAG, "canShowRotateAd ad_counter:" + adCounter);
            Logger.log(TAG, "canShowRotateAd rotate_ad_count:" + getRotateAdCount);

            //first check if adCounter is equal to rotatePosition then reset all the counters and return true
            if (adCounter == rotatePosition) {
                CommonUtils.putIntPref(context, "rotate_ad_counter", 0);
                CommonUtils.putIntPref(context, "ad_counter_rotate", 0);
                if (rotatePosition > 3) {
                    CommonUtils.putIntPref(context, "rotate_ad_count", CommonUtils.randomInRange(rotatePosition - 2, rotatePosition));
                } else {
                    CommonUtils.putIntPref(context, "rotate_ad_count", CommonUtils.randomInRange(1, rotatePosition));
                }

                int updateRotateAdCount = CommonUtils.getIntPref(context, "rotate_ad_count", 0);
                Logger.log(TAG, "canShowRotateAd set after rotate_ad_count:" + updateRotateAdCount);
                return true;
            }

            //if the old counter oldRotateCounter is greater than equal to rotatePosition the reset all the counters and return false
            if (oldRotateCounter >= rotatePosition) {

                CommonUtils.putIntPref(context, "rotate_ad_counter", 0);
                CommonUtils.putIntPref(context, "ad_counter_rotate", 0);
                if (rotatePosition > 3) {
                    CommonUtils.putIntPref(context, "rotate_ad_count", CommonUtils.randomInRange(rotatePosition - 2, rotatePosition));
                } else {
                    CommonUtils.putIntPref(context, "rotate_ad_count", CommonUtils.randomInRange(1, rotatePosition));
                }

                int updateRotateAdCount = CommonUtils.getIntPref(context, "rotate_ad_count", 0);
                Logger.log(TAG, "canShowRotateAd set without rotate_ad_count:" + updateRotateAdCount);
                return false;
            }

            //otherwise compare the stored ad counter with rotate_ad_count
            adCounter = CommonUtils.getIntPref(context, "ad_counter_rotate", 0);
            Logger.log(TAG, "canShowRotateAd check ad_counter:" + adCounter);

            // Trace at position 3 with target 2: after two increments both counters are 2, the
            // check returns true, the ad counter resets and the target becomes 4; one more
            // increment makes the cycle counter 3, which ends the cycle.
            if (adCounter >= getRotateAdCount) {

                CommonUtils.putIntPref(context, "ad_counter_rotate", 0);//Reset the AdCounter
                rotatePosition = rotatePosition + 1; //ad_count becomes position + 1
                CommonUtils.putIntPref(context, "rotate_ad_count", rotatePosition);
                int updateRotateAdCount = CommonUtils.getIntPref(context, "rotate_ad_count", 0);
                Logger.log(TAG, "canShowRotateAd set rotate rotate_ad_count:" + updateRotateAdCount);
                return true;
            }
        } catch (Exception e) {
            Logger.logException(e);
        }

        return false;
    }

    //increment the notification generate count
    public static void incrementNotificationCount(Context context) {
        // Counts notifications generated; nothing in this class resets or reads it besides this
        // increment.
        int notificationCounter = CommonUtils.getIntPref(context, "notification_generate_count", 0);
        notificationCounter++;
        CommonUtils.putIntPref(context, "notification_generate_count", notificationCounter);
    }
}
