/*
 * Stand-in for the mobile-ads client factory, an ad service that is not rebuilt here.
 */
package com.google.android.gms.internal;

public final class ben {
    /** The factory's client. */
    public static bee b() {
        return new bee();
    }
}
