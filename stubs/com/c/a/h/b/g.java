// Stand-in for the image-request library's simple target, which callers subclass to receive the bitmap.
package com.c.a.h.b;

public abstract class g<Z> implements j<Z> {
}
