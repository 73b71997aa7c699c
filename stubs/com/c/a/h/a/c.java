// Stand-in for the image-request library's transition handed with a resource (this loader has none; it passes null).
package com.c.a.h.a;

public interface c<R> {
}
