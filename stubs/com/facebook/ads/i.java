// Stand-in for the Facebook Audience Network interstitial listener.
package com.facebook.ads;

public interface i extends d {
    /** Displayed. */
    void d(a_2 ad);

    /** Dismissed. */
    void e(a_2 ad);
}
