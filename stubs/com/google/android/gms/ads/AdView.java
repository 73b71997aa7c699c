// Stand-in for the Google Mobile Ads AdView banner: an empty view; there is no ad network, so every load fails.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
    private AdListener listener;
    private boolean loading;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize size) {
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
                    // Always fails with NO_FILL; the real view requests an ad.
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    /** Loading? */
    public boolean isLoading() {
        return loading;
    }

    /** Resume. */
    public void resume() {
    }

    /** Pause. */
    public void pause() {
    }

    /** Destroy. */
    public void destroy() {
    }

    /** Nothing is shown, so the view takes no room. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }
}
