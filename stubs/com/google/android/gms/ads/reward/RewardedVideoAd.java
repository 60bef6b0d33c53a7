/*
 * Stand-in for the AdMob rewarded video, an ad service that is not rebuilt here: a load reports
 * the video loaded, and showing it reports the reward and then the video closed.
 */
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public final class RewardedVideoAd {
    private RewardedVideoAdListener listener;
    private boolean loaded;
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    public RewardedVideoAd(Context context) {
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Never fails, so onRewardedVideoAdFailedToLoad is never called, unlike with AdMob's load.
     */
    public void loadAd(String adUnitId, AdRequest request) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) listener.onRewardedVideoAdLoaded();
            }
        });
    }

    /** Shows the loaded video, which the user watches to the end and closes. */
    public void show() {
        if (!loaded) return;
        loaded = false;
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                // Only the reward and the close are reported here; AdMob also reports the video
                // opened, started and completed.
                listener.onRewarded(new RewardItem());
                listener.onRewardedVideoAdClosed();
            }
        });
    }

    public void pause(Context context) {
    }

    public void resume(Context context) {
    }

    public void destroy(Context context) {
    }
}
