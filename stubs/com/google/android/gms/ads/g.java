/*
 * Stand-in for the AdMob interstitial ad, an ad service that is not rebuilt here: a load reports
 * the ad loaded, and showing it reports it closed to the listener.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class g {
    /** The ad's state. */
    public final State a = new State();
    private a_2 listener;
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    public g(Context context) {
    }

    /** Sets the ad unit id. */
    public void a(String adUnitId) {
    }

    /** Sets the listener. */
    public void a(a_2 listener) {
        this.listener = listener;
    }

    /** Loads an ad. */
    public void a(AdRequest request) {
        a.loading = true;
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                a.loading = false;
                a.loaded = true;
            }
        });
    }

    /** Shows the loaded ad, which the user then closes. */
    public void a() {
        if (!a.loaded) return;
        a.loaded = false;
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.a();
            }
        });
    }

    public static final class State {
        private boolean loaded;
        private boolean loading;

        /** Whether an ad is loaded. */
        public boolean a() {
            return loaded;
        }

        /** Whether an ad is loading. */
        public boolean b() {
            return loading;
        }
    }
}
