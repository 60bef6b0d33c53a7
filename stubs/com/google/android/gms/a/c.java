/*
 * Stand-in for the object wrapper that the mobile-ads settings client takes, an ad service that
 * is not rebuilt here.
 */
package com.google.android.gms.a;

public final class c {
    private c() {
    }

    /** Wraps an object. */
    public static c a(Object object) {
        return new c();
    }
}
