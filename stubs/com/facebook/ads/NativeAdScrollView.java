// Stand-in for the Facebook Audience Network NativeAdScrollView: an empty view; there is no ad network.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAdScrollView extends View {
    public NativeAdScrollView(Context context, NativeAdsManager ads, NativeAdView.Type type) {
        super(context);
    }

    /** Nothing is shown, so the view takes no room. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Zero-sized; real one shows ads.
        setMeasuredDimension(0, 0);
    }
}
