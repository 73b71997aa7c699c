// Stand-in for a universal-image-loader memory cache under its short name: the served LruMemoryCache.
package com.e.a.a.b.a;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;

public class c extends LruMemoryCache {
    public c() {
        super((int) (Runtime.getRuntime().maxMemory() / 8));
    }
}
