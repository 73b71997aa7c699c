// Stand-in for universal-image-loader's DisplayImageOptions and its builder: hands on to the served ones.
package com.e.a.b;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class c_2 {
    final DisplayImageOptions options;

    c_2(DisplayImageOptions options) {
        this.options = options;
    }

    public static class a {
        private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

        /** Cache in memory. */
        public a a(boolean cache) {
            builder.cacheInMemory(cache);
            return this;
        }

        /** Cache on disk. */
        public a b(boolean cache) {
            builder.cacheOnDisk(cache);
            return this;
        }

        /** Follow the photo's EXIF orientation. */
        public a c(boolean consider) {
            builder.considerExifParams(consider);
            return this;
        }

        public a a(Bitmap.Config config) {
            builder.bitmapConfig(config);
            return this;
        }

        public a a(com.e.a.b.a.d scaleType) {
            builder.imageScaleType(ImageScaleType.valueOf(scaleType.name()));
            return this;
        }

        public c_2 a() {
            return new c_2(builder.build());
        }
    }
}
