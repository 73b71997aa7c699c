// Stand-in for the Google Mobile Ads banner view: an empty view; there is no ad network, so every load fails.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class e extends View {
    /** Error code for a request that got no ad. */
    static final int ERROR_NO_FILL = 3;
    private a_2 listener;
    private boolean loading;

    public e(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(d_2 size) {
    }

    public void setAdListener(a_2 listener) {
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
                    listener.a(ERROR_NO_FILL);
                }
            }
        });
    }

    /** Loading? */
    public boolean a() {
        return loading;
    }

    /** Resume. */
    public void b() {
    }

    /** Pause. */
    public void c() {
    }

    /** Destroy. */
    public void d() {
    }

    /** Nothing is shown, so the view takes no room. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }
}
