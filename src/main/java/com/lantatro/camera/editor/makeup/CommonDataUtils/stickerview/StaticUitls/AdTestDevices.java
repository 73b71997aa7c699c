package com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.StaticUitls;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.lantatro.camera.editor.makeup.R;

import java.io.File;

/**
 * Store links, app and image sharing, and the app's storage folder.
 */
public class AdTestDevices {

    // devices that get test ads
    public static final String primaryTestDevice = "YOUR_TEST_DEVICE_ID_1";
    public static final String secondaryTestDevice = "YOUR_TEST_DEVICE_ID_2";
    public static final String tertiaryTestDevice = "YOUR_TEST_DEVICE_ID_3";

    // the app's folder on external storage, ending in a separator
    public static final String storagePath = AppConstants.EXTERNAL_STORAGE_PATH + File.separator
            + "superhero_photo" + File.separator;

    // store pages and shares are started for a result: SplashActivity answers 111 by preloading
    // an interstitial, and every screen hides its loading indicator in onActivityResult
    private static final int REQUEST_STORE_OR_SHARE = 111;

    private static final String DEVELOPER = "Lantatro";

    public static void openMoreApps(Activity activity) {
        openStorePage(activity, "market://search?q=pub:" + DEVELOPER,
                "https://play.google.com/store/search?q=pub:" + DEVELOPER);
    }

    public static void openRateApp(Activity activity) {
        openStorePage(activity, "market://details?id=" + activity.getPackageName(),
                "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
    }

    public static void openShareApp(Activity activity) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id="
                + activity.getPackageName());
        activity.startActivityForResult(Intent.createChooser(shareIntent, "Share via"), REQUEST_STORE_OR_SHARE);
    }

    // send the image to the app of the given package
    public static void shareImageWithApp(Activity activity, String path, String appName, String packageName) {
        Intent intent = buildImageShareIntent(activity, path, appName);
        // Only that package may handle it. If it is not installed, startActivityForResult throws
        // ActivityNotFoundException, and nothing here catches it.
        intent.setPackage(packageName);
        activity.startActivityForResult(intent, REQUEST_STORE_OR_SHARE);
    }

    // send the image through the chooser
    public static void shareImage(Activity activity, String path, String appName) {
        Intent intent = buildImageShareIntent(activity, path, appName);
        activity.startActivityForResult(Intent.createChooser(intent, "Share via"), REQUEST_STORE_OR_SHARE);
    }

    private static Intent buildImageShareIntent(Activity activity, String path, String appName) {
        // The authority must match the provider declared as package + ".provider". A file outside
        // that provider's paths makes getUriForFile throw.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, appName);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the content URI without storage permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    // open the market app, or the store's web page when no market app is there
    private static void openStorePage(Activity activity, String marketUrl, String webUrl) {
        try {
            activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl)), REQUEST_STORE_OR_SHARE);
        } catch (ActivityNotFoundException e) {
            activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)), REQUEST_STORE_OR_SHARE);
        }
    }
}
