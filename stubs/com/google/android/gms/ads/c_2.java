// Stand-in for the Google Mobile Ads ad request and its builder (test devices only).
package com.google.android.gms.ads;

public class c_2 {

    public static class a {
        /** Adds a test device: there is no ad network here to tell of it. */
        public a b(String deviceId) {
            return this;
        }

        public c_2 a() {
            return new c_2();
        }
    }
}
