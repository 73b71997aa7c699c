// Stand-in for an image-request library's entry point (com.c.a): gives the request manager of a small own loader.
package com.c.a;

import android.content.Context;

public class g_2 {
    public static l a(Context context) {
        return new l(context);
    }

    public static l b(Context context) {
        return new l(context);
    }
}
