// Stand-in for the image-request library's request manager: starts requests of the own loader in f.
package com.c.a;

import android.content.Context;

public class l {
    private final Context context;

    l(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** A request for a path, Uri or URL. */
    public f a(Object model) {
        return new f(context, model);
    }

    /** Pause: requests here are not queued, so there is nothing to hold back. */
    public void h() {
    }
}
