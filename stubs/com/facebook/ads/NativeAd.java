// Stand-in for the Facebook Audience Network NativeAd's MediaCacheFlag, with no ad network behind it.
package com.facebook.ads;

public class NativeAd {
    public enum MediaCacheFlag {
        /** Cache everything. */
        ALL
    }
}
