// Stand-in for the Facebook Audience Network Ad, with no ad network behind it: load and destroy.
package com.facebook.ads;

public interface Ad {
    /** Load. */
    void loadAd();

    /** Destroy. */
    void destroy();
}
