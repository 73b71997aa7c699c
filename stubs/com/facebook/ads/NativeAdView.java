// Stand-in for the Facebook Audience Network NativeAdView's Type sizes, with no ad network behind it.
package com.facebook.ads;

public class NativeAdView {
    public enum Type {
        HEIGHT_120
    }
}
