// Stand-in for universal-image-loader's ImageLoader under its short name: hands on to the served ImageLoader 1.9.5.
package com.e.a.b;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class d_2 {
    private static final d_2 instance = new d_2();
    private final ImageLoader loader = ImageLoader.getInstance();

    public static d_2 a() {
        return instance;
    }

    /** Init with a configuration. */
    public void a(e_2 config) {
        loader.init(config.config);
    }

    /** Display into the view. */
    public void a(String uri, ImageView imageView) {
        loader.displayImage(uri, imageView);
    }

    public void a(String uri, ImageView imageView, com.e.a.b.f.a listener) {
        loader.displayImage(uri, imageView, wrap(listener));
    }

    /** Load the bitmap only. */
    public void a(String uri, com.e.a.b.f.a listener) {
        loader.loadImage(uri, wrap(listener));
    }

    /** Cancel the view's display task. */
    public void a(ImageView imageView) {
        loader.cancelDisplayTask(imageView);
    }

    /** Let paused loading go on. */
    public void c() {
        loader.resume();
    }

    /** Clear the disk cache. */
    public void e() {
        loader.clearDiskCache();
    }

    /** Clear the memory cache. */
    public void f() {
        loader.clearMemoryCache();
    }

    private static ImageLoadingListener wrap(final com.e.a.b.f.a listener) {
        return new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                listener.a(imageUri, view);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                listener.a(imageUri, view, new com.e.a.b.a.b(failReason));
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                listener.a(imageUri, view, loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                listener.b(imageUri, view);
            }
        };
    }
}
