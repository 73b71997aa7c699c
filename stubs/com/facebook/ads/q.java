// Stand-in for the Facebook Audience Network native ads manager: there is no ad network, so every load fails.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class q {
    private a listener;

    public q(Context context, String placementId, int count) {
    }

    public void a(a listener) {
        this.listener = listener;
    }

    /** Loads: no ad is served here, so the listener hears of the failure on the main looper. */
    public void a(m.b cacheFlag) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a(c.NO_FILL);
                }
            }
        });
    }

    public interface a {
        /** Loaded. */
        void a();

        /** Failed. */
        void a(c error);
    }
}
