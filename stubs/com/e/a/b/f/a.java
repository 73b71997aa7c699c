// Stand-in for universal-image-loader's ImageLoadingListener under its short name.
package com.e.a.b.f;

import android.graphics.Bitmap;
import android.view.View;

public interface a {
    /** Started. */
    void a(String imageUri, View view);

    /** Done. */
    void a(String imageUri, View view, Bitmap loadedImage);

    /** Failed. */
    void a(String imageUri, View view, com.e.a.b.a.b failReason);

    /** Cancelled. */
    void b(String imageUri, View view);
}
