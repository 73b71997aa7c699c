// Stand-in for the Facebook Audience Network ad: load and destroy.
package com.facebook.ads;

public interface a_2 {
    /** Load. */
    void a();

    /** Destroy. */
    void b();
}
