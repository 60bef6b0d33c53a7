/*
 * Shares texts into the main screen as ACTION_SEND intents and checks how each is read. A profile
 * text yields a fan claim and a video text a like claim, in several languages. The user name,
 * link, lp and type are stored in the preferences, and every text is logged under textshare/13/all
 * and the user's own textshare/13 node. Short vt.tiktok links, texts with no link, and unknown
 * wording are rejected with a toast and an entry under textshare/13/invalid, and no link is
 * stored.
 */
package com.torvovel.app.notify;

import android.content.Intent;

import com.lyonapps.ticktocklikesandfans.R;
import com.torvovel.app.AppHost;
import com.torvovel.app.SystemUtils;
import com.torvovel.app.view.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private static PushNotifyActivity share(String text) {
        // The link is passed as null, so uname, l and lp come only from the app's own reading of
        // the text.
        return AppHost.startMain(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, text), null, null, false);
    }

    /** Whether a child of the node at the path holds these values. */
    private static boolean logged(String path, String key, String value, String text) {
        Object node = AppHost.read(path);
        // A missing node reads as null and gives false. Each child must match both the given key
        // and "l", which holds the full shared text.
        return node != null && ((Map<?, ?>) node).values().stream().anyMatch(entry ->
                value.equals(((Map<?, ?>) entry).get(key)) && text.equals(((Map<?, ?>) entry).get("l")));
    }

    @Test
    public void sharedProfilesAndVideosAreParsedStoredAndLogged() {
        String link = "https://vm.tiktok.com/ZMabc123/";
        // The profile texts use a typographic apostrophe (’), not ASCII ', and the German text
        // runs the name straight into an "s"; both must still yield "ana.perez".
        String[][] shares = {
                {"Check out @ana.perez’s profile on TikTok! " + link, "fan"},
                {"FYI: check out @ana.perez’s profile on TikTok! " + link, "fan"},
                {"Check out ana.perez’s video! #TikTok " + link, "like"},
                {"Echa un vistazo al vídeo de ana.perez! #TikTok " + link, "like"},
                {"Schau dir ana.perezs Video an! #TikTok " + link, "like"},
                {"Nézd meg ana.perez videóját! #TikTok " + link, "like"},
        };
        for (String[] share : shares) {
            PushNotifyActivity activity = share(share[0]);

            // The shared text is the assertion message, so a failure names the text that broke.
            assertEquals(share[0], "ana.perez", AppHost.prefs().getString("uname", null));
            assertEquals(link, AppHost.prefs().getString("l", null));
            // Taken from the shared link, as in AppHost.startMain: "/ZMabc123".
            assertEquals("/ZMabc123", AppHost.prefs().getString("lp", null));
            assertEquals(share[1].equals("fan"), AppHost.prefs().getBoolean("typeRewardFan", false));
            assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeFragment);
            assertTrue(logged("textshare/13/all", "email", AppHost.EMAIL, share[0]));
            assertTrue(logged("user/" + AppHost.EMAIL_KEY + "/textshare/13", "error", "none", share[0]));
        }
        // The reward counter of the shared profile or video is watched, and made when it is new.
        assertEquals(0L, AppHost.read("user/" + AppHost.EMAIL_KEY + "/ctrl/follower/" + SystemUtils.toEqualsKey("ana.perez") + "/i"));
        assertEquals(0L, AppHost.read("user/" + AppHost.EMAIL_KEY + "/ctrl/like/ZMabc123/i"));
    }

    @Test
    public void shortLinksTextsWithoutALinkAndUnreadableTextsAreRejected() {
        Object[][] rejected = {
                {"Watch this https://vt.tiktok.com/ZSabc/", "error-t.tiktok", R.string.error_cointains_vt_tiktok},
                {"Look at @ana.perez now", "error-no-tiktok-com", R.string.error_only_tick_tock_com},
                {"Mira esto #TikTok https://vm.tiktok.com/ZMxyz789/", "error-empty", R.string.error_empty_only_likes_and_fans},
        };
        // Each row holds the text, the error code logged under invalid, and the toast shown.
        for (Object[] share : rejected) {
            PushNotifyActivity activity = share((String) share[0]);

            assertTrue(ShadowToast.showedToast(activity.getString((Integer) share[2])));
            assertTrue((String) share[1], logged("textshare/13/invalid", "e", (String) share[1], (String) share[0]));
            // A rejected text leaves no link in the preferences.
            assertEquals("", AppHost.prefs().getString("l", ""));
        }
        // showedToast searches every toast shown during the test, so this passes if any rejection
        // in the loop showed the change-language message.
        assertTrue(ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(R.string.error_empty_change_language)));
    }
}
