// Stand-in for Glide 3's SimpleTarget, which callers subclass to receive the bitmap.
package com.bumptech.glide.request.target;

public abstract class SimpleTarget<Z> implements Target<Z> {
}
