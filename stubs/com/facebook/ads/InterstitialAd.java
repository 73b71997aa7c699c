// Stand-in for the Facebook Audience Network InterstitialAd: there is no ad network, so every load fails and nothing is shown.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Loads: no ad is served here, so the listener hears of the failure on the main looper. */
    @Override
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // Always NO_FILL; the real one requests an ad.
                    listener.onError(InterstitialAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    @Override
    public void destroy() {
    }

    /** Show: there is never a loaded ad to show. */
    public void show() {
    }
}
