// Stand-in for Glide 3's entry point (com.bumptech.glide.Glide): gives the request manager of a small own loader.
package com.bumptech.glide;

import android.content.Context;

public class Glide {
    private static final Glide glide = new Glide();

    public static Glide get(Context context) {
        return glide;
    }

    /**
     * A new manager on each call, bound to no lifecycle, unlike Glide's.
     */
    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }

    /** This loader keeps no memory cache, so there is nothing to clear. */
    public void clearMemory() {
    }
}
