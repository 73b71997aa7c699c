// Stand-in for the image-request library's request listener: true from a callback means it handled the result.
package com.c.a.h;

import com.c.a.h.b.j;

public interface d<T, R> {
    /** Failed. */
    boolean a(Exception e, T model, j<R> target, boolean isFirstResource);

    /** Ready. */
    boolean a(R resource, T model, j<R> target, boolean isFromMemoryCache, boolean isFirstResource);
}
