// Stand-in for the Facebook Audience Network native ad view's sizes.
package com.facebook.ads;

public class o {
    public enum a {
        HEIGHT_120
    }
}
