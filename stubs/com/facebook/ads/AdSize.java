// Stand-in for the Facebook Audience Network AdSize banner sizes, with no ad network behind it.
package com.facebook.ads;

public class AdSize {
    /** 50 dp high banner. */
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
