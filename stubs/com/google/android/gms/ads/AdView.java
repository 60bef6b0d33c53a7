/*
 * Stand-in for the AdMob banner view, an ad service that is not rebuilt here: it takes the place
 * the layouts give it and shows no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads an ad for the request. */
    public void a(AdRequest request) {
    }

    /** Resumes the view. */
    public void a() {
    }

    /** Pauses the view. */
    public void b() {
    }

    /** Destroys the view. */
    public void c() {
    }
}
