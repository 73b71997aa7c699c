// Stand-in for Glide 3's GlideAnimation, handed with a resource (this loader has none; it passes null).
package com.bumptech.glide.request.animation;

public interface GlideAnimation<R> {
}
