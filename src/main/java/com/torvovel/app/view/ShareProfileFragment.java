/*
 * Shows the share-your-profile layout with two banner ads, publishing its radio button and ad
 * views through static fields. Each onCreateView rebinds PushNotifyActivity.sideAdView and
 * sideAdView2 to this view's banners. They therefore point at the most recently created view,
 * which may be HomeFragment's share branch, since it uses the same layout and fields.
 */
package com.torvovel.app.view;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.torvovel.app.notify.PushNotifyActivity;
import com.lyonapps.ticktocklikesandfans.R;

public final class ShareProfileFragment extends Fragment {

    public static RadioButton depositRadio;

    private AppBarLayout appBar;
    private TabLayout snackbar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Declares that this fragment takes part in the options menu.
        setHasOptionsMenu(true);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragmento_share_your_profile, container, false);

        // Deposit Radio
        depositRadio = (RadioButton) v.findViewById(R.id.radio_deposito);

        // Find SideBar
        PushNotifyActivity.sideAdView2 = (com.google.android.gms.ads.AdView) v.findViewById(R.id.av_grand_banner_share_profile);
        PushNotifyActivity.sideAdView =  (com.google.android.gms.ads.AdView) v.findViewById(R.id.av_bottom_banner_share_profile);

        // One request per banner, loaded into the two ad views below.
        com.google.android.gms.ads.AdRequest adRequest1 = new com.google.android.gms.ads.AdRequest.Builder().build();
        com.google.android.gms.ads.AdRequest adRequest2 = new com.google.android.gms.ads.AdRequest.Builder().build();

        // Load Side Ad
        PushNotifyActivity.sideAdView2.loadAd(adRequest1);
        PushNotifyActivity.sideAdView.loadAd(adRequest2);

        return v;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Removes snackbar from appBar only when both references are set.
        if (snackbar != null && appBar != null) appBar.removeView(snackbar);
    }
}
