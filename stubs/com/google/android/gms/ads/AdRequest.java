// Stand-in for the Google Mobile Ads AdRequest and its Builder (test devices only), with no ad network behind it.
package com.google.android.gms.ads;

public class AdRequest {
    /** Error code for a request that got no ad. */
    static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        /** Adds a test device: there is no ad network here to tell of it. */
        public Builder addTestDevice(String deviceId) {
            // Id ignored, unlike the real builder.
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
