// Stand-in for the Google Mobile Ads interstitial: there is no ad network, so every load fails and nothing is shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class h {
    private a_2 listener;
    private boolean loading;

    public h(Context context) {
    }

    /** Sets the ad unit id. */
    public void a(String adUnitId) {
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    /** Loads: no ad is served here, so the listener hears of the failure on the main looper. */
    public void a(c_2 request) {
        loading = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (listener != null) {
                    listener.a(e.ERROR_NO_FILL);
                }
            }
        });
    }

    /** Loaded? Never. */
    public boolean a() {
        return false;
    }

    /** Loading? */
    public boolean b() {
        return loading;
    }

    /** Show: there is never a loaded ad to show. */
    public void c() {
    }
}
