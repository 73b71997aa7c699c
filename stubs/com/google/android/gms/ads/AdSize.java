// Stand-in for the Google Mobile Ads AdSize banner sizes, with no ad network behind it.
package com.google.android.gms.ads;

public class AdSize {
    /** Standard banner. */
    public static final AdSize BANNER = new AdSize();
    /** Full-width banner. */
    public static final AdSize SMART_BANNER = new AdSize();
}
