// Stand-in for the Facebook Audience Network banner sizes.
package com.facebook.ads;

public class f {
    /** 50 dp high banner. */
    public static final f c = new f(-1, 50);

    final int width;
    final int height;

    f(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
