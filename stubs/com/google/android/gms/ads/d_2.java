// Stand-in for the Google Mobile Ads banner sizes.
package com.google.android.gms.ads;

public class d_2 {
    /** Standard banner. */
    public static final d_2 a = new d_2();
    /** Full-width banner. */
    public static final d_2 g = new d_2();
}
