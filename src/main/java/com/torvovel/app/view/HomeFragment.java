/*
 * Builds the home tab, choosing between two layouts from values held statically on
 * PushNotifyActivity. If the video link, user name or profile link is empty, it shows the
 * share-your-profile layout with its two banners. Otherwise it shows the home layout with banners,
 * the reward counter, the stored user name and a tappable link, worded for fans or likes by
 * PushNotifyActivity.isFanReward. Several views and the ad views are published through static
 * fields.
 */
package com.torvovel.app.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.torvovel.app.database.DataRepository;
import com.torvovel.app.notify.PushNotifyActivity;
import com.lyonapps.ticktocklikesandfans.R;

public final class HomeFragment extends Fragment {
    private AppBarLayout appBar;
    private TabLayout snackbar;
    private ViewGroup previewContainer;
    private int pendingCount = 0;
    private int tries = 0;

    public static RadioButton depositRadio;

    // Home
    public static Button getFanButton;
    TextView profileLink;
    public static TextView withdrawText;
    public static TextView totalText;

    // Prefs
    SharedPreferences prefs;
    /**
     * Sets the label on getFanButton, re-enables it and restores the green background;
     * getFanButton must already be bound by onCreateView.
     */
    private static void setButtonText(String message) {

        getFanButton.setText(message);
        getFanButton.setEnabled(true);
        getFanButton.setBackgroundColor(Color.rgb(0, 199, 40));

    }

    // Login
    DataRepository repository;
    String username;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any activity result detaches and reattaches this fragment, which reruns onCreateView so
        // the layout choice and texts reflect the current state.
        getActivity().getSupportFragmentManager().beginTransaction().detach(this).attach(this).commit();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // There are two separate requests, one per banner; each branch loads one into each of its
        // two ad views.
        com.google.android.gms.ads.AdRequest adRequest1 = new com.google.android.gms.ads.AdRequest.Builder().build();
        com.google.android.gms.ads.AdRequest adRequest2 = new com.google.android.gms.ads.AdRequest.Builder().build();

        View v = inflater.inflate(R.layout.fragmento_share_your_profile, container, false);

        // Any empty value selects the share layout; the home layout needs all three non-empty, and
        // it replaces the first inflated view, so the returned v is the home one. None of the
        // three may be null, since equals is called on them.
        if ((PushNotifyActivity.videoLink.equals("")) || (PushNotifyActivity.userName.equals("")) || (PushNotifyActivity.profileLink.equals(""))) {

            // Deposit Radio
            depositRadio = (RadioButton) v.findViewById(R.id.radio_deposito);

            // Find SideBar
            PushNotifyActivity.sideAdView2 = (com.google.android.gms.ads.AdView) v.findViewById(R.id.av_grand_banner_share_profile);
            PushNotifyActivity.sideAdView =  (com.google.android.gms.ads.AdView) v.findViewById(R.id.av_bottom_banner_share_profile);

            // Load Side Ad
            PushNotifyActivity.sideAdView2.loadAd(adRequest1);
            PushNotifyActivity.sideAdView.loadAd(adRequest2);

        } else {

            // Draw
            v = inflater.inflate(R.layout.fragmento_home, container, false);

            // Find Topbar
            PushNotifyActivity.bottomAdView = (com.google.android.gms.ads.AdView) v.findViewById(R.id.av_bottom_banner_home);
            PushNotifyActivity.topAdView = (com.google.android.gms.ads.AdView) v.findViewById(R.id.av_grand_banner_home);

            // Load Topbar Ad
            PushNotifyActivity.topAdView.loadAd(adRequest1);
            PushNotifyActivity.bottomAdView.loadAd(adRequest2);

            // Sidebar
            withdrawText = ((TextView) v.findViewById(R.id.tv_withdraw));
            totalText = ((TextView) v.findViewById(R.id.tv_total_obtained));

            // Prefs
            prefs = getActivity().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
            // The displayed name comes from the "uname" preference and is empty when unset.
            username = prefs.getString("uname", "");

            // Update Sidebar Display Panel
            getFanButton = (Button) v.findViewById(R.id.bt_get_doge);
            getFanButton.setBackgroundColor(Color.rgb(0, 199, 40));

            repository = DataRepository.getInstance(getActivity().getApplicationContext());

            // 99999 marks an absent count and is shown as 0; any other value is padded, so 12
            // becomes " 12   ".
            if (PushNotifyActivity.rewardCounter.i!=99999) {

                withdrawText.setText( " " + (String.valueOf(PushNotifyActivity.rewardCounter.i)) + "   ");

            } else{

                withdrawText.setText( " 0   "  );

            }

            // Display Link
            profileLink = (TextView) v.findViewById(R.id.tv_url_like_profile);

            if (PushNotifyActivity.isFanReward) {

                setButtonText(getString(R.string.get_a_fan));
                totalText.setText(getString(R.string.username) + ":@" + username + ", " + getString(R.string.fans_obtained)+ ":");
                // Fan mode labels the link with the profile string; both modes use
                // PushNotifyActivity.videoLink as the href.
                profileLink.setText(Html.fromHtml("<a href=\"" + PushNotifyActivity.videoLink + "\">" + this.getString(R.string.profile)+ "</a> "));

            } else {

                setButtonText(getString(R.string.get_a_like));
                totalText.setText(getString(R.string.username) + ":@" + username + ", " + getString(R.string.likes_obtained)+ ":");
                profileLink.setText(Html.fromHtml("<a href=\"" + PushNotifyActivity.videoLink + "\">" + "video" + "</a> "));

            }

            // Without LinkMovementMethod, the anchor from Html.fromHtml would render but not
            // respond to taps.
            profileLink.setMovementMethod(LinkMovementMethod.getInstance());

            previewContainer = (ViewGroup) v.findViewById(R.id.drop_preview);

            String profileLinkText = "http://vm.tiktok.com/" + PushNotifyActivity.profileLink;

        }

        return v;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Removes the tab layout from the app bar only when both references are set.
        if (snackbar != null && appBar != null) appBar.removeView(snackbar);
    }
}
