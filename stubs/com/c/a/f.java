// Stand-in for the image-request library's request: loads paths, asset and http(s) URLs off the main thread, delivers on the main looper.
package com.c.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.c.a.h.b.g;
import com.c.a.h.b.j;
import com.c.a.h.d;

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

public class f {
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
    private static final Map<ImageView, f> viewRequests = new WeakHashMap<ImageView, f>();

    private final Context context;
    private final Object model;
    private int placeholder;
    private d<String, com.c.a.d.d.b.b> listener;

    f(Context context, Object model) {
        this.context = context;
        this.model = model;
    }

    /** As a bitmap. */
    public f h() {
        return this;
    }

    /** Placeholder drawable shown while loading. */
    public f a(int placeholderId) {
        this.placeholder = placeholderId;
        return this;
    }

    public f a() {
        return this;
    }

    public f b() {
        return this;
    }

    public f c() {
        return this;
    }

    public f a(d<String, com.c.a.d.d.b.b> listener) {
        this.listener = listener;
        return this;
    }

    /** Loads into the view. */
    public void a(final ImageView imageView) {
        viewRequests.put(imageView, this);
        if (placeholder != 0) {
            imageView.setImageResource(placeholder);
        }
        final j<com.c.a.d.d.b.b> target = new j<com.c.a.d.d.b.b>() {
            @Override
            public void a(com.c.a.d.d.b.b resource, com.c.a.h.a.c<? super com.c.a.d.d.b.b> animation) {
                imageView.setImageDrawable(resource);
            }
        };
        load(new Delivery() {
            @Override
            public void done(Bitmap bitmap) {
                if (viewRequests.get(imageView) != f.this) {
                    return;
                }
                com.c.a.d.d.b.b drawable = new com.c.a.d.d.b.b(context.getResources(), bitmap);
                if (listener == null || !listener.a(drawable, String.valueOf(model), target, false, true)) {
                    target.a(drawable, null);
                }
            }

            @Override
            public void failed(Exception e) {
                if (viewRequests.get(imageView) != f.this) {
                    return;
                }
                if (listener != null) {
                    listener.a(e, String.valueOf(model), target, true);
                }
            }
        });
    }

    /** Delivers the bitmap to the target. */
    public void a(final g<Bitmap> target) {
        load(new Delivery() {
            @Override
            public void done(Bitmap bitmap) {
                target.a(bitmap, null);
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
        return new FileInputStream(path);
    }

    private interface Delivery {
        void done(Bitmap bitmap);

        void failed(Exception e);
    }
}
