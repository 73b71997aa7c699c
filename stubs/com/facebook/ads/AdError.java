// Stand-in for the Facebook Audience Network AdError, with no ad network behind it.
package com.facebook.ads;

public class AdError {
    /** What every load here ends in: there is no ad network. */
    static final AdError NO_FILL = new AdError("No ad could be loaded");
    private final String message;

    AdError(String message) {
        this.message = message;
    }

    /** The error message. */
    public String getErrorMessage() {
        return message;
    }
}
