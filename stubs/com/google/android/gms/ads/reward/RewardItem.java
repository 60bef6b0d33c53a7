/*
 * Stand-in for the AdMob reward item, an ad service that is not rebuilt here.
 */
package com.google.android.gms.ads.reward;

public final class RewardItem {
    RewardItem() {
    }
}
