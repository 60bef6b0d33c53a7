/*
 * Stand-in for the AdMob rewarded video, an ad service that is not rebuilt here: a load reports
 * the video loaded, and showing it reports the reward and then the video closed.
 */
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public final class b {
    private c listener;
    private boolean loaded;
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    public b(Context context) {
    }

    /** Sets the listener. */
    public void a(c listener) {
        this.listener = listener;
    }

    /** Whether a video is loaded. */
    public boolean a() {
        return loaded;
    }

    /** Loads a video. */
    public void a(String adUnitId, AdRequest request) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) listener.h();
            }
        });
    }

    /** Shows the loaded video, which the user watches to the end and closes. */
    public void b() {
        if (!loaded) return;
        loaded = false;
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                listener.a(new a());
                listener.g();
            }
        });
    }

    /** Pauses. */
    public void a(Context context) {
    }

    /** Resumes. */
    public void b(Context context) {
    }

    /** Destroys. */
    public void c(Context context) {
    }
}
