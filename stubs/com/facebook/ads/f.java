// Stand-in for the Facebook Audience Network banner sizes.
package com.facebook.ads;

public class f {
    /** 50 dp high banner. */
    public static final f c = new f();
}
