// Stand-in for the Facebook Audience Network native ad view: an empty view.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class n extends View {
    public n(Context context, q ads, o.a type) {
        super(context);
    }

    /** Nothing is shown, so the view takes no room. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }
}
