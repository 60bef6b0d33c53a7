/*
 * Stand-in for the mobile-ads client creator, an ad service that is not rebuilt here.
 */
package com.google.android.gms.internal;

import android.content.Context;

public final class bej {
    public bej(bee clientFactory, Context context) {
    }
}
