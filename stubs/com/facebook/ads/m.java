// Stand-in for the Facebook Audience Network native ad's media cache flags.
package com.facebook.ads;

public class m {
    public enum b {
        /** Cache everything. */
        e
    }
}
