/*
 * Robolectric tests that drive three screens and check what they show: the withdrawal history
 * after two requests are saved, the how-to-use screen for the profile or the video choice, and the
 * update screen built from stored preferences. Helpers find a view by the exact text of a string
 * resource or by id inside a row, and read the first link of a spanned text. Robolectric never
 * opens the screens a click starts, so their intents are taken from the activity shadow and built
 * into activities by hand.
 */
package com.torvovel.app.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lyonapps.ticktocklikesandfans.R;
import com.torvovel.app.AppHost;
import com.torvovel.app.database.DataRepository;
import com.torvovel.app.database.Withdrawal;
import com.torvovel.app.notify.PushNotifyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * findViewsWithText also matches part of a text and ignores case, so the loop keeps only a
     * view whose whole text is the string. Every match is cast to TextView.
     */
    private static View withText(Activity activity, int text) {
        ArrayList<View> views = new ArrayList<View>();
        activity.getWindow().getDecorView().findViewsWithText(views, activity.getString(text), View.FIND_VIEWS_WITH_TEXT);
        for (View view : views) {
            if (((TextView) view).getText().toString().equals(activity.getString(text))) return view;
        }
        throw new AssertionError("no view shows " + activity.getString(text));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void requestHistoryListsTheRequestsNewestFirst() {
        PushNotifyActivity main = AppHost.startMain(null, "ana.perez", "https://vm.tiktok.com/ZMabc123/", true);
        String[][] requests = {{"2026-01-01 10:00:00", "-20260101100000", "P", "001"}, {"2026-02-01 10:00:00", "-20260201100000", "I", "002"}};
        for (String[] request : requests) {
            Withdrawal withdrawal = new Withdrawal(AppHost.EMAIL, 13, "", "", "", "", "", "", "", "", "", false, "", 0L,
                    0f, "https://vm.tiktok.com/ZMabc123/", 1, 0, request[2], "Ana Perez", "0");
            // The key has %2E where the name has a dot, since the database stub's child() rejects
            // keys holding '.'.
            DataRepository.saveWithdrawal(request[0], withdrawal, request[0], Long.valueOf(request[1]), "ana%2Eperez",
                    Integer.parseInt(request[3]), "followerRequest");
        }

        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.item_withdraw_history, 0);
        // Needed before the list is read, because the database stub delivers listener events only
        // through posts to the main looper.
        AppHost.idle();

        RecyclerView list = main.findViewById(R.id.lstPredicciones);
        assertEquals(2, list.getChildCount());
        View newest = list.getChildAt(0);
        assertEquals(main.getString(R.string.pending), text(newest, R.id.lblState));
        // Color.rgb gives an opaque int, 0xFFEB1B0C here, so the colour must match exactly, alpha
        // included.
        assertEquals(Color.rgb(235, 27, 12), ((TextView) newest.findViewById(R.id.lblState)).getCurrentTextColor());
        assertEquals(main.getString(R.string.date) + "2026-02-01 10:00:00", text(newest, R.id.lblGmt));
        View oldest = list.getChildAt(1);
        assertEquals(main.getString(R.string.processed), text(oldest, R.id.lblState));
        assertEquals(Color.rgb(35, 87, 41), ((TextView) oldest.findViewById(R.id.lblState)).getCurrentTextColor());
    }

    private static HowUseActivity howToUse(PushNotifyActivity main) {
        withText(main, R.string.next).performClick();
        // getNextStartedActivity also removes the intent it returns, so the second call gets the
        // second click's intent. Building from that intent gives the new screen the extras the
        // main screen set.
        return Robolectric.buildActivity(HowUseActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static String link(Activity activity) {
        Spanned link = (Spanned) ((TextView) activity.findViewById(R.id.tv_text_url_gif)).getText();
        // Throws ArrayIndexOutOfBoundsException when the text carries no URLSpan.
        return link.getSpans(0, link.length(), URLSpan.class)[0].getURL();
    }

    @Test
    public void howToUseExplainsTheProfileOrTheVideoAsChosen() {
        PushNotifyActivity main = AppHost.startMain(null, null, null, false);

        HowUseActivity profile = howToUse(main);
        assertEquals(main.getString(R.string.share_your_profile), text(profile.getWindow().getDecorView(), R.id.tv_text_info));
        assertEquals(AppHost.read("parametros/urlGifFan"), link(profile));

        ((RadioButton) main.findViewById(R.id.radio_video)).setChecked(true);
        // radio_video is now checked on the still-running main screen, so this second click
        // carries the video choice.
        HowUseActivity video = howToUse(main);
        assertEquals(main.getString(R.string.share_your_video), text(video.getWindow().getDecorView(), R.id.tv_text_info));
        assertEquals(AppHost.read("parametros/urlGifLike"), link(video));
    }

    @Test
    public void updateScreenShowsTheNewVersionAndOpensItsPage() {
        // commit() writes at once, so the values are stored before FragUpdate is built and reads
        // them.
        AppHost.prefs().edit().putString("version_name", "14").putString("date", "2026-12-01 12:00")
                .putString("url_update", "https://example.com/update").commit();
        FragUpdate update = Robolectric.buildActivity(FragUpdate.class).setup().get();

        assertEquals("Version: 14", text(update.getWindow().getDecorView(), R.id.tv_version_name));
        assertEquals("Update: 2026-12-01 12:00", text(update.getWindow().getDecorView(), R.id.tv_date));
        withText(update, R.string.update).performClick();
        // Robolectric only records the intent, so the test checks that it is a view intent for the
        // stored url_update.
        Intent page = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://example.com/update", page.getDataString());
    }
}
