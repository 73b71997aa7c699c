// Stand-in for the Google Mobile Ads AdListener, with no ad network behind it: every callback does nothing unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdOpened() {
    }

    /** The load failed with this error code. */
    public void onAdFailedToLoad(int errorCode) {
    }

    /** The ad loaded. */
    public void onAdLoaded() {
    }

    /** The ad closed. */
    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}
