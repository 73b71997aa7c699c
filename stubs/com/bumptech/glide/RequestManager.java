// Stand-in for Glide 3's RequestManager: starts requests of the own loader in DrawableTypeRequest.
package com.bumptech.glide;

import android.content.Context;

public class RequestManager {
    private final Context context;

    RequestManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** A request for a path, Uri or URL. */
    public DrawableTypeRequest load(Object model) {
        return new DrawableTypeRequest(context, model);
    }
}
