/*
 * Stand-in for the mobile-ads settings manager, an ad service that is not rebuilt here: it holds
 * the settings client and hands out the rewarded video.
 */
package com.google.android.gms.internal;

import android.content.Context;

import com.google.android.gms.ads.reward.b;

public final class bgl {
    /** The lock over the settings. */
    public static final Object a = new Object();
    private static final bgl instance = new bgl();

    /** The settings client, made once. */
    public bee b;
    private b rewardedVideo;

    /** The settings manager. */
    public static bgl a() {
        return instance;
    }

    /** The rewarded video of the app. */
    public synchronized b a(Context context) {
        if (rewardedVideo == null) rewardedVideo = new b(context);
        return rewardedVideo;
    }
}
