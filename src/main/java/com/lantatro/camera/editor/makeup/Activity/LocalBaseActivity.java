/*
 * Base activity that runs a banner ad slot and interstitial ads for its subclasses, and also asks
 * for storage permissions and shows progress indicators. For banners, loadAdView checks
 * preferences, flags and the network, then posts delayedLoadAdTask on the shared handler. loadAd
 * then either fills adLayout through refreshAdView or polls AdManager every 1500 ms until its ad
 * is ready. With "reload_ad_view" set, refreshAdView loads a Google or Facebook banner, and each
 * failure listener falls back once to the other network through isRetry. Interstitials come either
 * from a static preloaded ad used by startActivityWithAd, or from an instance ad shown behind a
 * progress dialog by tryShowInterstitial; the "direct_position" preference picks which path runs.
 */
package com.lantatro.camera.editor.makeup.Activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.StaticUitls.AdTestDevices;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.StaticUitls.AdManager;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.StaticUitls.Logger;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.StaticUitls.CommonUtils;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.dialog.DialogHelper;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.progressview.ProgressView;
import com.lantatro.camera.editor.makeup.R;

public class LocalBaseActivity extends AppCompatActivity {
    /**
     * Static, so one preloaded interstitial is shared by every instance of this class and its
     * subclasses and outlives the activity that created it. preloadInterstitialAd fills it and
     * startActivityWithAd consumes it.
     */
    private static com.google.android.gms.ads.InterstitialAd preloadedInterstitialAd;
    /**
     * Shows the dialog that requestStoragePermission falls back to once the system prompt is no
     * longer used.
     */
    public DialogHelper permissionHelper = new DialogHelper();
    /**
     * Created with the activity, so it runs on the Looper of the constructing thread. Every
     * delayed ad task in this class is posted here, which lets hideAdView, clearAds and onDestroy
     * cancel them in one place.
     */
    public Handler handler = new Handler();
    public String logTag = "LocalBaseActivity";
    /**
     * Per-instance interstitial used only by loadAndShowInterstitial; it is separate from the
     * static preloaded one.
     */
    protected InterstitialAd interstitialAd;
    /**
     * Banner container. It is looked up lazily, by R.id.adLayout in the banner loaders or by the
     * id given to loadAdView, and once set it is never looked up again.
     */
    protected LinearLayout adLayout;
    ProgressView progressView;
    private AdView adView;
    private com.facebook.ads.AdView facebookAdView;
    private ProgressDialog progressDialog;
    /**
     * Set by each banner loader and read by the failure listeners. The listener clears it before
     * falling back, so a Google-to-Facebook (or reverse) chain makes at most one extra attempt.
     */
    private boolean isRetry = false;
    /**
     * Listener for Google banners. It only tracks whether the banner loaded and triggers the
     * one-time Facebook fallback.
     */
    private AdListener googleAdListener = new AdListener() {
        @Override
        public void onAdOpened() {
            super.onAdOpened();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            try {
                // Clearing the flag and the field lets refreshAdView's guard treat the slot as
                // empty, so a later refresh tries again.
                adLoaded = false;
                if (adView != null) {
                    adView.destroy();
                    adView = null;
                }
                Logger.log("LocalBaseActivity", "isRetry: " + isRetry);
                // Example: refreshAdView calls loadGoogleBannerAd(true), which fails here with
                // isRetry true. The flag becomes false and loadFacebookBannerAd(false) runs. If
                // that fails too, its listener sees isRetry false and stops.
                if (isRetry) {
                    isRetry = false;
                    loadFacebookBannerAd(false);
                }
            } catch (Exception e) {
                Logger.logException(e);
            }
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            try {
                adLoaded = true;
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    };
    /**
     * Mirror of googleAdListener for the Facebook banner; on a first failure it falls back to a
     * Google banner.
     */
    com.facebook.ads.AdListener facebookAdListener = new com.facebook.ads.AdListener() {
        @Override
        public void onAdLoaded(com.facebook.ads.Ad ad) {
            try {
                adLoaded = true;
            } catch (Exception e) {
                Logger.logException(e);
            }
        }

        @Override
        public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {
            try {
                adLoaded = false;
                if (facebookAdView != null) {
                    facebookAdView.destroy();
                    facebookAdView = null;
                }
                // Same one-shot rule as the Google listener: the retry flag is cleared before
                // loadGoogleBannerAd(false), so the chain ends after one fallback.
                if (isRetry) {
                    isRetry = false;
                    loadGoogleBannerAd(false);
                }
            } catch (Exception e) {
                Logger.logException(e);
            }
        }

        @Override
        public void onAdClicked(com.facebook.ads.Ad ad) {

        }

        @Override
        public void onLoggingImpression(com.facebook.ads.Ad ad) {

        }
    };
    /**
     * Posted by loadAdView with a 1500 ms delay. It checks the network again at run time, because
     * connectivity may change during the delay.
     */
    protected Runnable delayedLoadAdTask = new Runnable() {
        @Override
        public void run() {
            if (CommonUtils.isNetworkAvailable(getActivityContext())) {
                loadAd();
            }
        }
    };
    /**
     * Polling task that loadAd reposts every 1500 ms while AdManager's ad is not ready; loadAd
     * itself does the network check.
     */
    protected Runnable loadAdTask = new Runnable() {
        @Override
        public void run() {
            loadAd();
        }
    };
    /**
     * True once a banner reports loaded or AdManager's ad has been placed. refreshAdView uses it
     * to skip reloading, and rotateAd acts only when it is true.
     */
    protected boolean adLoaded = false;
    /**
     * rotateAd sets this to false before posting rotateAdTask; the task flips it to drive its
     * hide-then-show cycle.
     */
    protected boolean adShown = true;
    /**
     * Copied from the "rotate_data" preference by loadAdView and rotateAd through
     * setRotateEnabled.
     */
    protected boolean rotateEnabled = false;
    // Toggles the ad layout between shown and hidden; when rotation is off it hides once and re-shows after a delay.
    protected Runnable rotateAdTask = new Runnable() {
        @Override
        public void run() {
            if (rotateEnabled) {
                adShown = false;
                if (adLayout != null && adLayout.getVisibility() == View.GONE) {
                    adLayout.setVisibility(View.VISIBLE);
                }
            } else {
                // Trace with rotation off: rotateAd sets adShown false and posts the task. At t=0
                // it sets adShown true, hides the layout and reposts. At t=3000 it sets adShown
                // false, shows the layout and stops reposting.
                if (!adShown) {
                    adShown = true;
                    if (adLayout != null && adLayout.getVisibility() == View.VISIBLE) {
                        adLayout.setVisibility(View.GONE);

                    }
                    handler.postDelayed(rotateAdTask, 3000);
                } else {
                    adShown = false;
                    if (adLayout != null && adLayout.getVisibility() == View.GONE) {
                        adLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    };

    /**
     * retry picks the banner size: AdSize.BANNER for a retry, AdSize.SMART_BANNER otherwise. isRetry is stored so the
     * listener knows whether a failure should fall back to Facebook.
     */
    private void loadGoogleBannerAd(boolean retry) {
        Logger.log(logTag, "loadGoogleBannerAdd Call");

        // Reset before the new request so the loaded flag never describes a previous banner while
        // this one is pending.
        adLoaded = false;
        isRetry = retry;
        // The lookup runs only when no container is set yet, so an id passed earlier to loadAdView
        // is kept.
        if (adLayout == null) {
            adLayout = findViewById(R.id.adLayout);
            try {
                // Software layers apply on API 21 exactly or on devices whose model contains
                // "nexus". If findViewById returned null, setLayerType throws, the catch logs it,
                // and the adLayout check below then skips attaching the view.
                boolean lollipop = android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP;
                boolean nexus = Build.MODEL.toLowerCase().contains("nexus");
                if (lollipop || nexus) {
                    adLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
            } catch (Exception e) {
                Logger.logException(e);
            }
        }

        // Each call builds a fresh AdView and stores it in the field that the listeners, onPause,
        // onResume, clearAds and onDestroy all use.
        adView = new AdView(getActivityContext());
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");

        if (retry) {
            adView.setAdSize(AdSize.BANNER);
        } else {
            adView.setAdSize(AdSize.SMART_BANNER);
        }

        // The listener is attached before loadAd so this request's result reaches
        // googleAdListener.
        adView.setAdListener(googleAdListener);

        AdRequest.Builder adrequest = new AdRequest.Builder();
        adView.loadAd(adrequest.build());

        // removeAllViews drops whatever banner or AdManager view was in the slot before, so only
        // the new banner is shown.
        if (adLayout != null) {
            adLayout.removeAllViews();
            adLayout.addView(adView);
            if (adLayout.getVisibility() == View.GONE) {
                adLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showProgress(boolean show) {
        // The dialog only appears when the "show_progress" preference is true; hiding ignores that
        // preference and dismisses any dialog still showing.
        if (show) {
            try {
                if (CommonUtils.getBooleanPref(getActivityContext(), "show_progress", false)) {
                    // The dialog is built once and reused. It is not cancelable when "rotate_data"
                    // is true and cancelable otherwise.
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(CommonUtils.createDialogThemeWrapper(getActivityContext()));
                        progressDialog.setMessage(getString(R.string.please_wait));
                        progressDialog.setTitle("");
                        progressDialog.setIndeterminate(true);
                        if (CommonUtils.getBooleanPref(getActivityContext(), "rotate_data", false)) {
                            progressDialog.setCancelable(false);
                        } else {
                            progressDialog.setCancelable(true);
                        }
                    }
                    progressDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    // Nulling after dismiss makes the next show rebuild the dialog, so it reads
                    // "rotate_data" again.
                    progressDialog = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void preloadInterstitialAd() {
        Logger.log(logTag, "preloadGoogleInterstitialAd  Call");

        // A new instance replaces the static field on every call, even if the previous one was
        // still loading or already loaded.
        preloadedInterstitialAd = new com.google.android.gms.ads.InterstitialAd(getActivityContext());
        preloadedInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        // This listener only logs. startActivityWithAd swaps in its own listener when it shows the
        // ad.
        preloadedInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                try {
                    Logger.log(logTag, "preloadGoogleInterstitialAd New onAdLoaded");
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
        });
        Logger.log(logTag, "preloadGoogleInterstitialAd  New Request");
        AdRequest.Builder adrequest = new AdRequest.Builder();
        // Unlike the banner requests, interstitial requests register the three AdTestDevices
        // entries.
        adrequest.addTestDevice(AdTestDevices.primaryTestDevice);
        adrequest.addTestDevice(AdTestDevices.secondaryTestDevice);
        adrequest.addTestDevice(AdTestDevices.tertiaryTestDevice);
        preloadedInterstitialAd.loadAd(adrequest.build());
    }

    /**
     * Starts the target activity in every branch when intent is non-null. The one exception is the
     * branch where a preloaded interstitial is shown; there the start waits for that ad's onAdClosed()
     * callback. A null intent only drives the ad counters and preloading.
     */
    public void startActivityWithAd(final Activity activity, final Intent intent, final int requestCode) {
        try {
            // With "show_progress" true this method never shows an ad; those interstitials go
            // through tryShowInterstitial instead.
            if (CommonUtils.getBooleanPref(getActivityContext(), "show_progress", false)) {
                if (intent != null) {
                    activity.startActivityForResult(intent, requestCode);
                }
            } else {
                // Gates in order: an ad is due, neither flag is enabled, and the network is up. If
                // any gate fails, the target activity starts with no ad.
                if (CommonUtils.isAdDue(getActivityContext())) {
                    if (!CommonUtils.isFlagEnabled(getActivityContext()) && !CommonUtils.isNotificationFlagEnabled(getActivityContext())) {
                        if (!CommonUtils.isNetworkAvailable(getActivityContext())) {
                            if (intent != null) {
                                activity.startActivityForResult(intent, requestCode);
                            }
                        } else {
                            // The value defaults to 5 when unset. Zero switches off the direct
                            // path here and in maybePreloadInterstitial, and turns on
                            // maybeShowInterstitial's path instead.
                            int showDirectAdPos = CommonUtils.getIntPref(getActivityContext(), "direct_position", 5);
                            if (showDirectAdPos != 0) {
                                // Counters are incremented before canShowDirectAd is checked, so
                                // every qualifying navigation counts towards the next direct ad.
                                CommonUtils.incrementDirectAdCounters(getActivityContext());
                                if (CommonUtils.canShowDirectAd(getActivityContext())) {
                                    if (preloadedInterstitialAd != null && preloadedInterstitialAd.isLoaded()) {
                                        Logger.log(logTag, "interstitialAd Already Loaded");
                                        // The progress-ad counters are reset just as the direct ad
                                        // is shown.
                                        CommonUtils.resetProgressAdCounters(getActivityContext());
                                        preloadedInterstitialAd.show();
                                        // The listener is replaced after show(). Its onAdClosed
                                        // first preloads the next ad, which replaces this static
                                        // instance, and then starts the target activity.
                                        preloadedInterstitialAd.setAdListener(new AdListener() {
                                            @Override
                                            public void onAdClosed() {
                                                super.onAdClosed();
                                                preloadInterstitialAd();
                                                if (intent != null) {
                                                    activity.startActivityForResult(intent, requestCode);
                                                }
                                            }
                                        });
                                    } else if (intent != null) {
                                        activity.startActivityForResult(intent, requestCode);
                                    }
                                    return;
                                } else {
                                    // A new instance is created when none exists, or when the
                                    // existing one returns false from both isLoaded() and isLoading(). Otherwise
                                    // the current instance is kept.
                                    if (preloadedInterstitialAd == null || preloadedInterstitialAd.isLoaded() || preloadedInterstitialAd.isLoading()) {
                                        if (preloadedInterstitialAd == null) {
                                            preloadInterstitialAd();
                                        }
                                    } else {
                                        preloadInterstitialAd();
                                    }
                                    // In this branch the activity starts at once, so any ad
                                    // preloaded here can only be shown on a later call.
                                    if (intent != null) {
                                        activity.startActivityForResult(intent, requestCode);
                                    }
                                }
                            } else {
                                // A zero "direct_position" skips direct ads here entirely.
                                if (intent != null) {
                                    activity.startActivityForResult(intent, requestCode);
                                }
                            }
                        }
                    } else {
                        if (intent != null) {
                            activity.startActivityForResult(intent, requestCode);
                        }
                    }
                } else {
                    if (intent != null) {
                        activity.startActivityForResult(intent, requestCode);
                    }
                }
            }
        } catch (Exception e) {
            // An exception anywhere above is only logged, so the target activity may not be
            // started in that case.
            Logger.logException(e);
        }
    }

    public void loadFacebookBannerAd(boolean retry) {
        Logger.log(logTag, "loadFacebookBannerAdd Call");

        adLoaded = false;
        isRetry = retry;
        if (adLayout == null) {
            adLayout = findViewById(R.id.adLayout);
            try {
                boolean lollipop = android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP;
                boolean nexus = Build.MODEL.toLowerCase().contains("nexus");
                if (lollipop || nexus) {
                    adLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
            } catch (Exception e) {
                Logger.logException(e);
            }
        }

        boolean isTablet = getResources().getBoolean(R.bool.is_tablet);

        Logger.log("LocalBaseActivity", "isRetry: " + retry);

        if (retry) {
            // A Facebook banner view is created for either value of retry; the retry argument only
            // changes what the failure listener does.
            facebookAdView = new com.facebook.ads.AdView(getActivityContext(), "YOUR_FACEBOOK_PLACEMENT_ID", isTablet ? com.facebook.ads.AdSize.BANNER_HEIGHT_50 : com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        } else {
            facebookAdView = new com.facebook.ads.AdView(getActivityContext(), "YOUR_FACEBOOK_PLACEMENT_ID", isTablet ? com.facebook.ads.AdSize.BANNER_HEIGHT_50 : com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        }

        // As with the Google banner, the listener is attached before loadAd so this request's
        // outcome updates adLoaded and isRetry.
        facebookAdView.setAdListener(facebookAdListener);

        facebookAdView.loadAd();

        // The Facebook view replaces any earlier view in the slot, and the slot is made visible if
        // it was gone.
        if (adLayout != null) {
            adLayout.removeAllViews();
            adLayout.addView(facebookAdView);
            if (adLayout.getVisibility() == View.GONE) {
                adLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    protected void setRotateEnabled(boolean enabled) {
        rotateEnabled = enabled;
    }

    /**
     * Entry point for subclasses to start banner loading into the layout with the given id; the id
     * is only used if no container has been found yet.
     */
    public void loadAdView(int adLayoutId) {
        // The rotation setting is read again on each call, so a preference change takes effect the
        // next time the banner slot is set up.
        setRotateEnabled(CommonUtils.getBooleanPref(getActivityContext(), "rotate_data", false));

        if (adLayout == null) {
            adLayout = findViewById(adLayoutId);
            try {
                // This test covers API 21 and every later release, where the banner loaders match
                // API 21 exactly.
                boolean lollipopOrLater = android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
                boolean nexus = Build.MODEL.toLowerCase().contains("nexus");
                if (lollipopOrLater || nexus) {
                    adLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
            } catch (Exception e) {
                Logger.logException(e);
            }
        }

        try {
            // Ads not due, a flag enabled, or no network each clear the slot. Otherwise the load
            // is debounced: calls at t=0 and t=1000 leave one pending task that runs at t=2500.
            if (CommonUtils.isAdDue(getActivityContext())) {
                if (CommonUtils.isFlagEnabled(getActivityContext()) || CommonUtils.isNotificationFlagEnabled(getActivityContext())) {
                    clearAds();
                } else if (!CommonUtils.isNetworkAvailable(getActivityContext())) {
                    clearAds();
                } else {
                    handler.removeCallbacks(delayedLoadAdTask);
                    handler.postDelayed(delayedLoadAdTask, 1500);
                }
            } else {
                clearAds();
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * isAlive true hides the slot with GONE, releasing its space; false uses INVISIBLE, keeping
     * its space. With "reload_ad_view" set, the slot's views stay attached and only the pending
     * tasks are cancelled.
     */
    public void hideAdView(boolean isAlive) {
        try {
            // Pending load, poll and rotate tasks are cancelled first, so none can show the slot
            // again after it is hidden.
            handler.removeCallbacks(delayedLoadAdTask);
            handler.removeCallbacks(loadAdTask);
            handler.removeCallbacks(rotateAdTask);
        } catch (Exception e) {
            Logger.logException(e);
        }

        try {
            if (!CommonUtils.getBooleanPref(getActivityContext(), "reload_ad_view", false)) {
                if (adLayout != null) {
                    adLayout.removeAllViews();
                    if (isAlive) {
                        if (adLayout.getVisibility() == View.VISIBLE) {
                            adLayout.setVisibility(View.GONE);
                        }
                    } else {
                        if (adLayout.getVisibility() == View.VISIBLE) {
                            adLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * requestCode is passed through to ActivityCompat, so the result arrives in
     * onRequestPermissionsResult under that code.
     */
    @TargetApi(16)
    public void requestStoragePermission(final int Requestcode) {
        boolean firstTimePermission = CommonUtils.getBooleanPref(getActivityContext(), "firstTimePermission", true);
        // shouldShowRequestPermissionRationale is true only after an earlier denial without "don't
        // ask again", so each branch here asks again just for the permission that was refused.
        // Write is checked before read.
        if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(getActivityContext(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
            android.support.v4.app.ActivityCompat.requestPermissions(getActivityContext(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, Requestcode);
        } else if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(getActivityContext(), "android.permission.READ_EXTERNAL_STORAGE")) {
            android.support.v4.app.ActivityCompat.requestPermissions(getActivityContext(), new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, Requestcode);
        } else {
            // Rationale is also false before the very first request. The "firstTimePermission"
            // preference tells that case apart: the first pass asks for both permissions and
            // clears the flag, and later passes show permissionHelper's dialog.
            if (firstTimePermission) {
                CommonUtils.putBooleanPref(getActivityContext(), "firstTimePermission", false);
                android.support.v4.app.ActivityCompat.requestPermissions(getActivityContext(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, Requestcode);
            } else {
                permissionHelper.showPermissionDialog(getActivityContext());
            }
        }
    }

    /**
     * The ProgressView is created once and reused; each show applies the color saved in
     * "APP_COLOR_THEME", defaulting to "#424242".
     */
    public void showLoadingIndicator(final boolean showing) {
        if (showing) {
            try {
                if (null == progressView)
                    progressView = new ProgressView(getActivityContext());
                // Color.parseColor throws on a malformed stored value; the catch logs it and no
                // indicator is shown.
                int cLor = Color.parseColor(
                        CommonUtils.getStringPref(getActivityContext(), "APP_COLOR_THEME", "#424242"));
                progressView.setColor(cLor);
                progressView.run();
            } catch (Exception e) {
                Logger.logException(e);
            }
        } else {
            try {
                if (null != progressView)
                    progressView.hide();
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }

    /**
     * Every preference, permission and ad call in this class gets its context here;
     * AppCompatActivity is a FragmentActivity, so the support permission APIs accept it.
     */
    public FragmentActivity getActivityContext() {
        return this;
    }

    protected void refreshAdView() {
        // Without a network or a container the method returns without changing anything.
        if (!CommonUtils.isNetworkAvailable(getActivityContext())) {
            return;
        }
        if (adLayout == null) {
            return;
        }
        try {
            if (CommonUtils.getBooleanPref(getActivityContext(), "reload_ad_view", false)) {
                // With "reload_ad_view" set, an existing banner that has already loaded is kept
                // and not re-requested.
                if ((adView != null || facebookAdView != null) && adLoaded) {
                    return;
                }

                // pickAdNetwork is called separately for each test: 1 selects Google and 2 selects
                // Facebook. Any other result, including a different value on the second call,
                // selects Google. Both loads pass retry=true, so each may fall back once.
                if (CommonUtils.pickAdNetwork(getApplicationContext()) == 1) {
                    loadGoogleBannerAd(true);
                } else if (CommonUtils.pickAdNetwork(getApplicationContext()) == 2) {
                    loadFacebookBannerAd(true);
                } else {
                    loadGoogleBannerAd(true);
                }
            } else {
                Logger.log(logTag, "AddUtils.getAdView Call");
                // Without "reload_ad_view", AdManager supplies the view, and the slot is emptied
                // and forced visible before adding it.
                adLayout.removeAllViews();
                adLayout.setVisibility(View.VISIBLE);
                adLayout.addView(AdManager.getAdView(getActivityContext()));
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    protected void loadAd() {
        if (CommonUtils.isNetworkAvailable(getActivityContext())) {
            // Removing the poll before any repost keeps at most one loadAdTask pending.
            handler.removeCallbacks(loadAdTask);
            if (CommonUtils.getBooleanPref(getActivityContext(), "reload_ad_view", false)) {
                refreshAdView();
            } else {
                // Example: AdManager is not ready at t=0 or t=1500 but is ready at t=3000. The
                // slot is filled then, adLoaded becomes true, and rotateAdTask runs at t=6000.
                if (AdManager.isAdLoaded(getActivityContext())) {
                    refreshAdView();
                    adLoaded = true;
                    handler.removeCallbacks(rotateAdTask);
                    handler.postDelayed(rotateAdTask, 3000);
                } else {
                    // While waiting, the slot is hidden and adLoaded is false, so rotateAd does
                    // nothing. Polling stops when the ad loads, when the network drops (no
                    // repost), or when a task-clearing method runs.
                    adLoaded = false;
                    if (adLayout != null) {
                        if (adLayout.getVisibility() == View.VISIBLE) {
                            adLayout.setVisibility(View.GONE);
                        }
                    }

                    // Ad not ready yet: request it and try again shortly.
                    AdManager.requestAd(getActivityContext());
                    handler.postDelayed(loadAdTask, 1500);
                }
            }
        }
    }

    public void rotateAd() {
        try {
            Logger.log(logTag, "rotateAd Call");
            if (adLayout != null) {
                // Counters advance only when a container exists and a banner is loaded; other
                // calls are ignored.
                if (adLoaded) {
                    Logger.log(logTag, "rotateAd Call with add loaded");
                    CommonUtils.incrementRotateAdCounters(getActivityContext());
                    if (CommonUtils.canShowRotateAd(getActivityContext())) {
                        // The rotation preference is read again here, so rotateAdTask follows the
                        // current "rotate_data" value.
                        setRotateEnabled(CommonUtils.getBooleanPref(getActivityContext(), "rotate_data", false));
                        Logger.log(logTag, "canShowRotateAd Now");
                        // Resetting adShown and reposting immediately starts rotateAdTask's cycle
                        // from its first state, replacing any run still pending.
                        adShown = false;
                        handler.removeCallbacks(rotateAdTask);
                        handler.post(rotateAdTask);
                    } else {
                        return;
                    }
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // Tasks are removed before the views are destroyed and before super.onDestroy, so no
            // posted task touches this activity's views afterwards.
            handler.removeCallbacks(delayedLoadAdTask);
            handler.removeCallbacks(loadAdTask);
            handler.removeCallbacks(rotateAdTask);

            if (adView != null) {
                adView.destroy();
                adView = null;
            }

            if (facebookAdView != null) {
                facebookAdView.destroy();
                facebookAdView = null;
            }
        } catch (Exception e) {
            Logger.logException(e);
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        try {
            // AdManager's ad is paused only when ads are enabled and its ad has loaded; onResume
            // applies the same condition before resuming.
            if (AdManager.isAdEnabled(getActivityContext())) {
                if (AdManager.isAdLoaded(getActivityContext())) {
                    AdManager.pauseAd(getActivityContext());
                }
            }

            // The banner's pause() runs before super.onPause, and resume() in onResume runs after
            // super.onResume, matching the activity's own order.
            if (adView != null) {
                adView.pause();
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (AdManager.isAdEnabled(getActivityContext())) {
                if (AdManager.isAdLoaded(getActivityContext())) {
                    AdManager.resumeAd(getActivityContext());
                }
            }

            if (adView != null) {
                adView.resume();
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void clearAds() {
        try {
            // Cancels the same three tasks as hideAdView, but always empties the slot and also
            // destroys the ads.
            handler.removeCallbacks(delayedLoadAdTask);
            handler.removeCallbacks(loadAdTask);
            handler.removeCallbacks(rotateAdTask);

            if (adLayout != null) {
                adLayout.removeAllViews();
                if (adLayout.getVisibility() == View.VISIBLE) {
                    adLayout.setVisibility(View.GONE);
                }
            }

            try {
                // If an AdManager call throws, the rest of this inner block, including resetting
                // adLoaded and destroying adView, is skipped and the error is logged.
                if (AdManager.isAdEnabled(getActivityContext())) {
                    if (AdManager.isAdLoaded(getActivityContext())) {
                        AdManager.destroyAd(getActivityContext());
                    }
                }

                adLoaded = false;

                // Only the Google banner is destroyed here; facebookAdView is destroyed by its
                // failure listener and by onDestroy.
                if (adView != null) {
                    adView.destroy();
                    adView = null;
                }

            } catch (Exception e) {
                Logger.logException(e);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    public void maybeShowInterstitial() {
        // With "show_progress" true, tryShowInterstitial runs and applies its own due, flag and
        // network checks.
        if (CommonUtils.getBooleanPref(getActivityContext(), "show_progress", false)) {
            tryShowInterstitial();
        } else {
            if (!CommonUtils.isAdDue(getActivityContext())) {

            } else if (CommonUtils.isFlagEnabled(getActivityContext()) || CommonUtils.isNotificationFlagEnabled(getActivityContext())) {

            } else if (!CommonUtils.isNetworkAvailable(getActivityContext())) {

            } else {
                int showDirectAdPos = CommonUtils.getIntPref(getActivityContext(), "direct_position", 5);
                // Only a zero "direct_position" shows an interstitial here; a non-zero value
                // leaves interstitials to startActivityWithAd.
                if (showDirectAdPos == 0) {
                tryShowInterstitial();
                }

            }
        }
    }

    public void maybePreloadInterstitial() {
        // With "show_progress" true nothing is preloaded, matching startActivityWithAd, which
        // never shows the static ad in that mode.
        if (CommonUtils.getBooleanPref(getActivityContext(), "show_progress", false)) {
        } else {
            if (!CommonUtils.isAdDue(getActivityContext())) {

            } else if (CommonUtils.isFlagEnabled(getActivityContext()) || CommonUtils.isNotificationFlagEnabled(getActivityContext())) {

            } else if (!CommonUtils.isNetworkAvailable(getActivityContext())) {

            } else {
                int showDirectAdPos = CommonUtils.getIntPref(getActivityContext(), "direct_position", 5);
                // Each qualifying call preloads again, replacing any static interstitial already
                // held.
                if (showDirectAdPos != 0) {
                    preloadInterstitialAd();
                }

            }
        }
    }

    public void tryShowInterstitial() {
        try {
            // A false isAdDue, an enabled flag, or no network returns before any counter changes.
            if (CommonUtils.isAdDue(getActivityContext())) {
                if (CommonUtils.isFlagEnabled(getActivityContext()) || CommonUtils.isNotificationFlagEnabled(getActivityContext())) {
                    return;
                } else if (!CommonUtils.isNetworkAvailable(getActivityContext())) {
                    return;
                }
                CommonUtils.hasCameraFeature(getActivityContext());
                // The counter is incremented before canShowProgressAd is checked, so each
                // qualifying call counts towards the next progress ad.
                CommonUtils.incrementProgressAdCounters(getActivityContext());
                if (CommonUtils.canShowProgressAd(getActivityContext())) {
                    showInterstitial();
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Protected wrapper that logs any exception thrown by loadAndShowInterstitial.
     */
    protected void showInterstitial() {
        try {
                loadAndShowInterstitial();
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Shows an interstitial that is already loaded at once. Otherwise it builds a new one behind
     * the progress dialog. Every callback dismisses the dialog, and onAdLoaded() shows the ad only if isLoaded()
     * still holds.
     */
    protected void loadAndShowInterstitial() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            Logger.log(logTag, "interstitialAd Loaded");
            interstitialAd.show();
        } else {
            Logger.log(logTag, "interstitialAd Load");
            // The progress dialog appears only when "show_progress" is true; every listener
            // callback below dismisses it.
            showProgress(true);
            // A new instance replaces interstitialAd whenever the current one is not loaded,
            // including while a previous request is still in flight.
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
            AdRequest.Builder adrequest = new AdRequest.Builder();
            adrequest.addTestDevice(AdTestDevices.primaryTestDevice);
            adrequest.addTestDevice(AdTestDevices.secondaryTestDevice);
            adrequest.addTestDevice(AdTestDevices.tertiaryTestDevice);
            interstitialAd.loadAd(adrequest.build());
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    try {
                        showProgress(false);
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    try {
                        showProgress(false);
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    try {
                        showProgress(false);
                        // isLoaded is checked again before show(), as the Javadoc notes; the
                        // dialog is dismissed first so it does not stay over the ad.
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                }
            });
        }
    }

    public boolean hasStoragePermission() {
        // Below API 23 permissions are granted at install time, so the method returns true there.
        boolean ret = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Both permissions must be granted. Write is checked first, and a refusal of either
            // makes the result false.
            if (android.support.v4.content.ContextCompat.checkSelfPermission(getActivityContext(), "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                ret = false;
            } else if (android.support.v4.content.ContextCompat.checkSelfPermission(getActivityContext(), "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                ret = false;
            }
        }
        return ret;
    }
}
