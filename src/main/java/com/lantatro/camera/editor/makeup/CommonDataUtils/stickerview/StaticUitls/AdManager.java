/*
 * Every method casts the application context to MyApplication and forwards the call, so the banner
 * and its state live in that one object and each screen only passes its own context. The cast
 * throws if the application is of another class.
 */
package com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.StaticUitls;

import android.content.Context;

import com.google.android.gms.ads.AdView;
import com.lantatro.camera.editor.makeup.Activity.MyApplication;

/**
 * Static face over the banner that MyApplication shares between the screens.
 */
public class AdManager {

    private static MyApplication app(Context context) {
        return (MyApplication) context.getApplicationContext();
    }

    public static AdView getAdView(Context context) {
        return app(context).getAdView(context);
    }

    public static boolean isAdLoaded(Context context) {
        return app(context).isAdLoading();
    }

    // start loading the shared banner unless one is already there
    public static void requestAd(Context context) {
        // Once the application holds an ad view, later requests do not load again.
        if (!app(context).hasAdView()) {
            app(context).loadAd(context);
        }
    }

    public static boolean isAdEnabled(Context context) {
        // Ads stay enabled until the ADS_DISABLED preference is set to true, since it defaults to
        // false.
        return !CommonUtils.getBooleanPref(context, AppConstants.ADS_DISABLED, false);
    }

    public static void pauseAd(Context context) {
        app(context).pauseAd();
    }

    public static void resumeAd(Context context) {
        app(context).resumeAd();
    }

    public static void destroyAd(Context context) {
        app(context).destroyAd(context);
    }

    public static void releaseAds(Context context) {
        // Has the same effect as destroyAd.
        app(context).destroyAd(context);
    }
}
