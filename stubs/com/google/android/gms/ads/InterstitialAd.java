/*
 * Stand-in for the AdMob interstitial ad, an ad service that is not rebuilt here: a load reports
 * the ad loaded, and showing it reports it closed to the listener.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
    private boolean loaded;
    private boolean loading;
    private AdListener listener;
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Never fails: the ad counts as loaded on the next main-loop turn. AdMob fetches it over the
     * network, and that load can fail.
     */
    public void loadAd(AdRequest request) {
        loading = true;
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                loaded = true;
            }
        });
    }

    /** Shows the loaded ad, which the user then closes. */
    public void show() {
        if (!loaded) return;
        loaded = false;
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdClosed();
            }
        });
    }
}
