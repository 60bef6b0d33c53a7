/*
 * Tests the reward claim made through bt_get_doge, for a TikTok user or video seeded into the
 * preferences by startMain. Below the counter threshold the grant is immediate: the ledger books
 * the reward and then the balance, and writes request, control and withdraw nodes. At a counter of
 * 3 the claim first loads and plays a rewarded video and grants only on its reward. Claims with no
 * link, a suspended status, a fresh Limit or no network are refused with distinct toasts. The
 * take-up dialog can be switched off.
 */
package com.torvovel.app.notify;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.DialogFragment;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.lyonapps.ticktocklikesandfans.R;
import com.torvovel.app.AppHost;
import com.torvovel.app.SystemUtils;
import com.torvovel.app.database.DataRepository;
import com.torvovel.app.database.Limit;
import com.torvovel.app.database.Period;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RewardTest {
    // Each test claims for its own TikTok user, as the database lives as long as the process.
    private static final String LINK = "https://vm.tiktok.com/ZMabc123/";
    /**
     * Starts with '/', so this becomes "/user/ana%2Eperez@example%2Ecom".
     */
    private static final String USER = "/user/" + AppHost.EMAIL_KEY;

    private static Button rewardButton(PushNotifyActivity activity) {
        // The claim button; its label also shows the video and claim state.
        return activity.findViewById(R.id.bt_get_doge);
    }

    private static void click(PushNotifyActivity activity) {
        rewardButton(activity).performClick();
        AppHost.idle();
    }

    @Test
    public void claimUnderTheInterstitialThresholdGrantsAtOnce() {
        // Gives "ana%2Eperez", the segment under which the follower nodes are written.
        String name = SystemUtils.toEqualsKey("Ana.Perez");
        // fan set to true makes this a follower claim keyed by user name, not a like claim keyed
        // by video.
        PushNotifyActivity activity = AppHost.startMain(null, "Ana.Perez", LINK, true);
        Period before = DataRepository.loadPeriodTotals();

        click(activity);

        assertEquals(activity.getString(R.string.congratulations) + " follower", ShadowToast.getTextOfLatestToast());
        assertEquals(" 1   ", ((TextView) activity.findViewById(R.id.tv_withdraw)).getText().toString());
        // The ledger books the reward as an inflow, then the whole balance as an outflow.
        Period period = DataRepository.loadPeriodTotals();
        assertEquals(0, period.total.signum());
        // The reward of 1 first raises the total to before.total + 1, then the whole balance moves
        // out. Outflow therefore grows by before.total + 1 and the total ends at 0. intValue drops
        // any fraction.
        assertEquals(before.outflow.add(before.total).intValue() + 1, period.outflow.intValue());
        // The first claim for this user gets the sequence "001".
        Map<?, ?> history = (Map<?, ?>) AppHost.read(USER + "/followerRequest/" + name + "/001");
        assertEquals("I", history.get("state"));
        // order is the negated digits of gmt: "yyyy-MM-dd HH:mm:ss" with '-', ':' and ' ' removed
        // leaves 14 digits, which fit in a Long, and a later claim gets a smaller order.
        assertEquals(Long.valueOf("-" + ((String) history.get("gmt")).replaceAll("[-: ]", "")), history.get("order"));
        Map<?, ?> requests = (Map<?, ?>) AppHost.read("followerRequest/" + SystemUtils.getGmtDate());
        assertTrue(requests.values().stream().anyMatch(r -> "Ana.Perez".equals(((Map<?, ?>) r).get("username"))));
        assertEquals("I", AppHost.read("mfseguidores/" + SystemUtils.getGmtDate() + "/001/" + name + "/state"));
        // The claim counter went from 0 to 1.
        assertEquals(1L, AppHost.read(USER + "/ctrl/follower/" + name + "/i"));
        assertEquals(period.outflow.toString(), AppHost.read(USER + "/withdraw"));
        // The value is "b:0" for the zero balance, then "-w:" and the outflow.
        assertEquals("b:0-w:" + period.outflow, AppHost.read("version/13/" + AppHost.EMAIL_KEY));
        assertEquals(1L, AppHost.read("usertiktok/" + name + "/fans"));
    }

    @Test
    public void claimAtTheThresholdPlaysTheRewardedVideoAndGrantsOnItsReward() {
        // A counter of 3 for the video ZMabc123, the part of lp after its '/'. This starts the
        // video path for a like claim.
        FirebaseDatabase.getInstance().getReference().child(USER + "/ctrl/like/ZMabc123/i").setValue(3);
        PushNotifyActivity activity = AppHost.startMain(null, "bo.lee", LINK, false);

        rewardButton(activity).performClick();
        // Checked before idle(): the button already shows the loading label and is disabled while
        // the video loads.
        assertEquals(activity.getString(R.string.loading_video), rewardButton(activity).getText().toString());
        assertFalse(rewardButton(activity).isEnabled());
        AppHost.idle();
        assertEquals(activity.getString(R.string.watch_video), rewardButton(activity).getText().toString());
        // Loading the video has granted nothing yet.
        assertEquals(3L, AppHost.read(USER + "/ctrl/like/ZMabc123/i"));

        click(activity);

        // The grant after the video raises the counter to 4, and the request number follows it as
        // "004".
        assertEquals(4L, AppHost.read(USER + "/ctrl/like/ZMabc123/i"));
        assertEquals("I", AppHost.read(USER + "/likeRequest/bo%2Elee/ZMabc123/004/state"));
        // The user name is keyed with toSafeKey, so "bo.lee" becomes "bo%2Elee".
        assertEquals(4L, AppHost.read("usertiktok/bo%2Elee/likeRequestControl/ZMabc123"));
        assertEquals(activity.getString(R.string.get_a_like), rewardButton(activity).getText().toString());
    }

    @Test
    public void claimsWithoutLinkNetworkStatusOrCounterAreRefused() {
        PushNotifyActivity activity = AppHost.startMain(null, null, null, true);
        // No link was seeded, so the claim is refused as an old or empty share and logged under
        // textshare/13/invalid.
        activity.onClickGetReward(null);
        assertEquals(activity.getString(R.string.error_300), ShadowToast.getTextOfLatestToast());
        Map<?, ?> invalid = (Map<?, ?>) AppHost.read("textshare/13/invalid");
        assertTrue(invalid.values().stream().anyMatch(e -> "error-old-empty".equals(((Map<?, ?>) e).get("e"))));
        // A reward event with no pending claim is refused too, with error_200.
        activity.onRewarded(null);
        assertEquals(activity.getString(R.string.error_200), ShadowToast.getTextOfLatestToast());

        activity = AppHost.startMain(null, "cy.diaz", LINK, true);
        // userStatus is static, so setting it to "S" here affects the running activity directly.
        PushNotifyActivity.userStatus.status = "S";
        click(activity);
        assertEquals("Error 204: Please try again", ShadowToast.getTextOfLatestToast());
        // Put back so the next claims are refused only for the counter and the network.
        PushNotifyActivity.userStatus.status = "";
        PushNotifyActivity.rewardCounter = new Limit();
        click(activity);
        assertEquals("Error 203: Please try again", ShadowToast.getTextOfLatestToast());
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The counter is still the fresh Limit, so the network check must run ahead of the counter
        // check, or this would show Error 203 again.
        click(activity);
        assertEquals(activity.getString(R.string.no_conexion), ShadowToast.getTextOfLatestToast());
        // None of the refused claims wrote a request for this user.
        assertNull(AppHost.read(USER + "/followerRequest/cy%2Ediaz"));
    }

    @Test
    public void rewardedVideoEventsRelabelTheButton() {
        PushNotifyActivity activity = AppHost.startMain(null, "ana.perez", LINK, true);
        // Disabled first, so the next check proves that a failed load enables the button again.
        rewardButton(activity).setEnabled(false);

        activity.onRewardedVideoAdFailedToLoad(3);
        assertEquals(activity.getString(R.string.try_again), rewardButton(activity).getText().toString());
        assertTrue(rewardButton(activity).isEnabled());
        activity.onRewardedVideoAdLoaded();
        assertEquals(activity.getString(R.string.watch_video), rewardButton(activity).getText().toString());
        activity.onRewardedVideoAdClosed();
        // After the video closes, the label goes back to the claim label for a fan, because
        // typeRewardFan is true.
        assertEquals(activity.getString(R.string.get_a_fan), rewardButton(activity).getText().toString());
    }

    @Test
    public void theTakeUpMessageCanBeTurnedOff() {
        PushNotifyActivity activity = AppHost.startMain(null, "di.ito", LINK, true);
        // The first claim opens the take-up dialog under the tag MsgDialog.
        click(activity);
        DialogFragment message = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("MsgDialog");
        Dialog dialog = message.getDialog();
        assertTrue(dialog.isShowing());

        ((CheckBox) dialog.findViewById(R.id.recordar_check)).setChecked(true);
        // Confirming with the box checked stores show_msg_take_up as false.
        dialog.findViewById(R.id.entrar_boton).performClick();
        AppHost.idle();

        assertFalse(dialog.isShowing());
        assertFalse(AppHost.prefs().getBoolean("show_msg_take_up", true));
        click(activity);
        // The next claim shows no dialog, because the stored flag is now false.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("MsgDialog"));
    }
}
