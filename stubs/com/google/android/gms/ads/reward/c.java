/*
 * Stand-in for the AdMob rewarded-video listener, an ad service that is not rebuilt here.
 */
package com.google.android.gms.ads.reward;

public interface c {
    /** The user earned the reward. */
    void a(a reward);

    /** The video failed to load. */
    void c(int errorCode);

    /** The video was opened. */
    void f();

    /** The video was closed. */
    void g();

    /** A video was loaded. */
    void h();

    /** The video started. */
    void i();

    /** The video was completed. */
    void j();
}
