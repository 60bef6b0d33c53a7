/*
 * Stand-in for the mobile-ads logger, an ad service that is not rebuilt here.
 */
package com.google.android.gms.internal;

import android.util.Log;

public final class ji {
    /** Logs an error. */
    public static void c(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
