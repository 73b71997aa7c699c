// Stand-in for universal-image-loader's ImageLoaderConfiguration and its builder: hands on to the served ones.
package com.e.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class e_2 {
    final ImageLoaderConfiguration config;

    e_2(ImageLoaderConfiguration config) {
        this.config = config;
    }

    public static class a {
        private final ImageLoaderConfiguration.Builder builder;

        public a(Context context) {
            builder = new ImageLoaderConfiguration.Builder(context);
        }

        /** Thread pool size. */
        public a a(int threads) {
            builder.threadPoolSize(threads);
            return this;
        }

        /** Keep one size of each image in memory. */
        public a a() {
            builder.denyCacheImageMultipleSizesInMemory();
            return this;
        }

        public a a(MemoryCache memoryCache) {
            builder.memoryCache(memoryCache);
            return this;
        }

        public a a(DiskCache diskCache) {
            builder.diskCache(diskCache);
            return this;
        }

        /** Default display options. */
        public a a(c_2 options) {
            builder.defaultDisplayImageOptions(options.options);
            return this;
        }

        public e_2 b() {
            return new e_2(builder.build());
        }
    }
}
