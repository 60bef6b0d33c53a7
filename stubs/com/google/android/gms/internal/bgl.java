/*
 * Stand-in for the mobile-ads settings manager, an ad service that is not rebuilt here: it holds
 * the settings client.
 */
package com.google.android.gms.internal;

public final class bgl {
    /** The lock over the settings. */
    public static final Object a = new Object();
    private static final bgl instance = new bgl();

    /** The settings client, made once. */
    public bee b;

    /** The settings manager. */
    public static bgl a() {
        return instance;
    }
}
