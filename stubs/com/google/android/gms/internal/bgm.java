/*
 * Stand-in for the mobile-ads initialisation callback, an ad service that is not rebuilt here.
 */
package com.google.android.gms.internal;

import android.content.Context;

public final class bgm {
    public bgm(bgl manager, Context context) {
    }
}
