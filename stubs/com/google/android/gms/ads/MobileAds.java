/*
 * Stand-in for the AdMob entry point, an ad service that is not rebuilt here: it hands out the
 * app's rewarded video.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public final class MobileAds {
    private static RewardedVideoAd rewardedVideo;

    private MobileAds() {
    }

    /** The rewarded video of the app. */
    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (rewardedVideo == null) rewardedVideo = new RewardedVideoAd(context);
        return rewardedVideo;
    }
}
