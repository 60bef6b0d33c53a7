/*
 * Stand-in for the AdMob rewarded-video listener, an ad service that is not rebuilt here.
 */
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {
    /** The user earned the reward. */
    void onRewarded(RewardItem reward);

    void onRewardedVideoAdFailedToLoad(int errorCode);

    void onRewardedVideoAdOpened();

    void onRewardedVideoAdClosed();

    void onRewardedVideoAdLoaded();

    void onRewardedVideoStarted();

    void onRewardedVideoCompleted();
}
