// Stand-in for the Facebook Audience Network ad error.
package com.facebook.ads;

public class c {
    /** What every load here ends in: there is no ad network. */
    static final c NO_FILL = new c("No ad could be loaded");
    private final String message;

    c(String message) {
        this.message = message;
    }

    /** The error message. */
    public String b() {
        return message;
    }
}
