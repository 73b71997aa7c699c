// Stand-in for the Facebook Audience Network InterstitialAdListener, with no ad network behind it.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    /** Displayed. */
    void onInterstitialDisplayed(Ad ad);

    /** Dismissed. */
    void onInterstitialDismissed(Ad ad);
}
