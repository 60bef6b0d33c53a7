/*
 * Shows an update screen with the version name and update date read from the "MyPreferences"
 * shared preferences, each falling back to a fixed default. Tapping the update button opens the
 * stored update link.
 */
package com.torvovel.app.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lyonapps.ticktocklikesandfans.R;

public class FragUpdate extends android.support.v7.app.AppCompatActivity {

    SharedPreferences prefs;
    TextView versionName, dateView;
    String updateUrl;

    /**
     * Opens updateUrl with an ACTION_VIEW intent; the URL is set in onCreate, so this runs only
     * after it.
     */
    public void onClickUpdate(View view) {
        Uri uri = Uri.parse(updateUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle icicle) {

        super.onCreate(icicle);
        setContentView(R.layout.activity_update);


        getSupportActionBar().hide();

        // Version Name
        versionName = ((TextView) findViewById(R.id.tv_version_name));
        dateView = ((TextView) findViewById(R.id.tv_date));

        // Prefs
        prefs = getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        versionName.setText("Version: " + prefs.getString("version_name", "1.0"));
        dateView.setText("Update: " +prefs.getString("date", "2018-03-31 12:00"));

        // Without a stored "url_update", the link defaults to the store details page built from
        // this app's own package name.
        updateUrl = prefs.getString("url_update", ("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName()));

    }

}
