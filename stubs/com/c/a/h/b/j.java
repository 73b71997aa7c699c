// Stand-in for the image-request library's target: what a loaded resource is handed to.
package com.c.a.h.b;

import com.c.a.h.a.c;

public interface j<R> {
    void a(R resource, c<? super R> animation);
}
