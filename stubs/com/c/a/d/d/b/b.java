// Stand-in for the image-request library's bitmap drawable delivered to request listeners.
package com.c.a.d.d.b;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class b extends BitmapDrawable {
    public b(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }
}
