// Stand-in for the Facebook Audience Network interstitial: there is no ad network, so every load fails and nothing is shown.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class h implements a_2 {
    private i listener;

    public h(Context context, String placementId) {
    }

    public void a(i listener) {
        this.listener = listener;
    }

    /** Loads: no ad is served here, so the listener hears of the failure on the main looper. */
    @Override
    public void a() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a(h.this, c.NO_FILL);
                }
            }
        });
    }

    @Override
    public void b() {
    }

    /** Show: there is never a loaded ad to show. */
    public void c() {
    }
}
