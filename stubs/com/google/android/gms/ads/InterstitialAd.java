// Stand-in for the Google Mobile Ads InterstitialAd: there is no ad network, so every load fails and nothing is shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private AdListener listener;
    private boolean loading;

    public InterstitialAd(Context context) {
    }

    /** Sets the ad unit id. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loads: no ad is served here, so the listener hears of the failure on the main looper. */
    public void loadAd(AdRequest request) {
        loading = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (listener != null) {
                    // Always NO_FILL; the real one requests an ad.
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    /** Loaded? Never. */
    public boolean isLoaded() {
        return false;
    }

    /** Loading? */
    public boolean isLoading() {
        return loading;
    }

    /** Show: there is never a loaded ad to show. */
    public void show() {
    }
}
