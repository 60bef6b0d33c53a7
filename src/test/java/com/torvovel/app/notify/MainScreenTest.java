/*
 * Checks the main screen as reached after an earlier sign-in. The nav header shows the account's
 * e-mail, HomeFragment fills content_frame, and the remote parametros values are copied into the
 * preferences. A stored or remote version code of 14 makes the screen finish and start FragUpdate.
 * The drawer items swap fragments, the rate item falls back from the store to the web page, and
 * the toolbar's home button opens the drawer.
 */
package com.torvovel.app.notify;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.lyonapps.ticktocklikesandfans.R;
import com.torvovel.app.AppHost;
import com.torvovel.app.database.DataRepository;
import com.torvovel.app.view.FragUpdate;
import com.torvovel.app.view.FragWithdrawHistory;
import com.torvovel.app.view.HomeFragment;
import com.torvovel.app.view.ShareProfileFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private static Fragment shown(PushNotifyActivity activity) {
        // content_frame holds whichever fragment the drawer last chose.
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void signedInStartShowsTheMainScreen() {
        PushNotifyActivity activity = AppHost.startMain(null, null, null, false);

        assertFalse(activity.isFinishing());
        assertNotNull(activity.getSupportActionBar());
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // The header is inflated as child 0 of the navigation view.
        assertEquals(AppHost.EMAIL, ((TextView) nav.getHeaderView(0).findViewById(R.id.tv_email)).getText().toString());
        assertTrue(shown(activity) instanceof HomeFragment);
        // The local ledger is there, and the remote parameters were read into the preferences.
        assertEquals(0, DataRepository.loadPeriodTotals().total.signum());
        // Checked against the database's current values rather than fixed strings.
        assertEquals(AppHost.read("parametros/urlUpdate"), AppHost.prefs().getString("url_update", null));
        assertEquals(AppHost.read("parametros/urlGifFan"), AppHost.prefs().getString("url_fan", null));
    }

    private static void assertUpdateOpened(Activity activity) {
        // FragUpdate is started as an activity, and the main screen finishes itself on the way
        // out.
        assertTrue(activity.isFinishing());
        assertEquals(FragUpdate.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewerVersionOpensTheUpdateScreen() {
        // A stored version code of 14 is enough on its own to open the update screen.
        AppHost.prefs().edit().putInt("version_code", 14).commit();
        assertUpdateOpened(AppHost.startMain(null, null, null, false));

        AppHost.prefs().edit().putInt("version_code", 13).commit();
        // This time the preferences hold 13 and only the remote value is 14, so the screen has to
        // read that value in.
        FirebaseDatabase.getInstance().getReference().child("parametros/versionCode").setValue(14);
        try {
            PushNotifyActivity activity = AppHost.startMain(null, null, null, false);
            assertUpdateOpened(activity);
            // The remote version code and date are both copied into the preferences.
            assertEquals(14, AppHost.prefs().getInt("version_code", 0));
            assertEquals(AppHost.read("parametros/date"), AppHost.prefs().getString("date", null));
        } finally {
            // Runs even when an assertion fails, because the database outlives this test and the
            // other tests expect 13.
            FirebaseDatabase.getInstance().getReference().child("parametros/versionCode").setValue(13);
        }
    }

    @Test
    public void drawerItemsAndTheToolbarButtonWork() {
        PushNotifyActivity activity = AppHost.startMain(null, null, null, false);
        NavigationView nav = activity.findViewById(R.id.nav_view);

        // Menu clicks reach the navigation listener. idle() lets the fragment transaction commit
        // before the check.
        nav.getMenu().performIdentifierAction(R.id.item_withdraw_history, 0);
        AppHost.idle();
        assertTrue(shown(activity) instanceof FragWithdrawHistory);
        nav.getMenu().performIdentifierAction(R.id.item_how_to_use, 0);
        AppHost.idle();
        assertTrue(shown(activity) instanceof ShareProfileFragment);
        nav.getMenu().performIdentifierAction(R.id.item_home, 0);
        AppHost.idle();
        assertTrue(shown(activity) instanceof HomeFragment);

        // Rate the app: the store's page, or the web page where no store is installed.
        nav.getMenu().performIdentifierAction(R.id.item_love_it, 0);
        // The store's market: URI is tried first; no store is installed in the test.
        assertEquals(activity.getString(R.string.rate_this_app), ShadowToast.getTextOfLatestToast());
        assertEquals(Uri.parse("market://details?id=" + activity.getPackageName()),
                shadowOf(activity).getNextStartedActivity().getData());
        // With this set, starting an intent that no activity resolves throws, so the market: link
        // fails and the app falls back to the web link.
        shadowOf(activity.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName()));
        // Makes only the web intent resolvable.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, new android.content.pm.ResolveInfo());
        nav.getMenu().performIdentifierAction(R.id.item_love_it, 0);
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // android.R.id.home is the toolbar's navigation button.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        // Each pass advances the clock by 16 ms and lets the drawer's scroll settle a step; 60
        // passes cover about 960 ms of animation.
        for (int frame = 0; frame < 60; frame++) { // the drawer slides open as frames are drawn
            shadowOf(android.os.Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }
}
