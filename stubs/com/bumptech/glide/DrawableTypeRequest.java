// Stand-in for Glide 3's DrawableTypeRequest: loads paths, asset and http(s) URLs off the main thread, delivers on the main looper.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class DrawableTypeRequest {
    private static final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "image-request");
            thread.setDaemon(true);
            return thread;
        }
    });
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    // The last request made for each view, so an older load finishing late does not overwrite it.
    private static final Map<ImageView, DrawableTypeRequest> viewRequests = new WeakHashMap<ImageView, DrawableTypeRequest>();

    private final Context context;
    private final Object model;
    private int placeholder;
    private RequestListener<String, GlideDrawable> listener;

    DrawableTypeRequest(Context context, Object model) {
        this.context = context;
        this.model = model;
    }

    /** This loader always decodes a bitmap, so the same request serves. */
    public DrawableTypeRequest asBitmap() {
        return this;
    }

    /** Placeholder drawable shown while loading. */
    public DrawableTypeRequest placeholder(int placeholderId) {
        this.placeholder = placeholderId;
        return this;
    }

    /** The bitmap is handed over as decoded; the ImageView (default scale type) fits and centres it. */
    public DrawableTypeRequest fitCenter() {
        return this;
    }

    /** This loader shows a result at once, without animation. */
    public DrawableTypeRequest dontAnimate() {
        return this;
    }

    /** This loader never transforms the bitmap. */
    public DrawableTypeRequest dontTransform() {
        return this;
    }

    public DrawableTypeRequest listener(RequestListener<String, GlideDrawable> listener) {
        this.listener = listener;
        return this;
    }

    /** Loads into the view. */
    public void into(final ImageView imageView) {
        // No main-thread check here, unlike Glide 3, which throws when into is called off the main
        // thread.
        viewRequests.put(imageView, this);
        if (placeholder != 0) {
            imageView.setImageResource(placeholder);
        }
        final Target<GlideDrawable> target = new Target<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                imageView.setImageDrawable(resource);
            }
        };
        load(new Delivery() {
            @Override
            public void done(Bitmap bitmap) {
                if (viewRequests.get(imageView) != DrawableTypeRequest.this) {
                    return;
                }
                GlideDrawable drawable = new GlideDrawable(context.getResources(), bitmap);
                if (listener == null || !listener.onResourceReady(drawable, String.valueOf(model), target, false, true)) {
                    target.onResourceReady(drawable, null);
                }
            }

            @Override
            public void failed(Exception e) {
                if (viewRequests.get(imageView) != DrawableTypeRequest.this) {
                    return;
                }
                if (listener != null) {
                    listener.onException(e, String.valueOf(model), target, true);
                }
            }
        });
    }

    /** Delivers the bitmap to the target. */
    public void into(final SimpleTarget<Bitmap> target) {
        load(new Delivery() {
            @Override
            public void done(Bitmap bitmap) {
                target.onResourceReady(bitmap, null);
            }

            @Override
            public void failed(Exception e) {
            }
        });
    }

    private void load(final Delivery delivery) {
        final String source = String.valueOf(model);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                Exception error = null;
                try {
                    InputStream in = open(source);
                    try {
                        // Decoded at full size and uncached; Glide 3 downsamples to the target's
                        // size and caches the result.
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                    if (bitmap == null) {
                        error = new IOException("Cannot decode " + source);
                    }
                } catch (Exception e) {
                    error = e;
                }
                final Bitmap result = bitmap;
                final Exception failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) {
                            delivery.done(result);
                        } else {
                            delivery.failed(failure);
                        }
                    }
                });
            }
        });
    }

    private InputStream open(String source) throws IOException {
        if (source.startsWith("http://") || source.startsWith("https://")) {
            URLConnection connection = new URL(source).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            return connection.getInputStream();
        }
        if (source.startsWith("assets://")) {
            return context.getAssets().open(source.substring("assets://".length()));
        }
        String path = source.startsWith("file://") ? source.substring("file://".length()) : source;
        if (path.startsWith("/android_asset/")) {
            return context.getAssets().open(path.substring("/android_asset/".length()));
        }
        // Anything else, content Uris included, is opened as a file path; Glide 3 reads content
        // Uris through the ContentResolver.
        return new FileInputStream(path);
    }

    private interface Delivery {
        void done(Bitmap bitmap);

        void failed(Exception e);
    }
}
