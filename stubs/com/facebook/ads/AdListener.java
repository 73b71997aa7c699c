// Stand-in for the Facebook Audience Network AdListener, with no ad network behind it.
package com.facebook.ads;

public interface AdListener {
    /** Loaded. */
    void onAdLoaded(Ad ad);

    /** Failed. */
    void onError(Ad ad, AdError error);

    /** Clicked. */
    void onAdClicked(Ad ad);

    /** Impression logged. */
    void onLoggingImpression(Ad ad);
}
