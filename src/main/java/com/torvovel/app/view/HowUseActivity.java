/*
 * Shows usage instructions with a tappable help link, worded for a profile or a video by
 * PushNotifyActivity.skipIntro. The link targets come from the "url_fan" and "url_like"
 * preferences, which are empty when unset.
 */
package com.torvovel.app.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.torvovel.app.notify.PushNotifyActivity;
import com.lyonapps.ticktocklikesandfans.R;

public class HowUseActivity extends android.support.v7.app.AppCompatActivity {

    String fanUrl, likeUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_use);

        TextView textView = (TextView) findViewById(R.id.tv_text_info);
        SharedPreferences prefs = getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        fanUrl = prefs.getString("url_fan",
                "");
        likeUrl = prefs.getString("url_like",
                "");

        TextView textInfoUrl = (TextView) findViewById(R.id.tv_text_url_gif);;

        // skipIntro selects the profile text with the fan link; otherwise the video text with the
        // like link is shown.
        if (PushNotifyActivity.skipIntro) {
            textView.setText(R.string.share_your_profile);
            textInfoUrl.setText(Html.fromHtml("<a href=\"" + fanUrl + "\">"+ this.getString(R.string.txt_touch_here)+ "</a> "));

        } else {
            textView.setText(R.string.share_your_video);
            textInfoUrl.setText(Html.fromHtml("<a href=\"" + likeUrl +  "\">"+ this.getString(R.string.txt_touch_here)+ "</a> "));
        }

        // Makes the anchor built by Html.fromHtml respond to taps.
        textInfoUrl.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
