/*
 * Drives IFirebaseM.onMessageReceived with hand-built RemoteMessages. Keys prefixed with
 * gcm.notification. form the notification part, and the plain keys form the data. It checks the
 * posted notification, the local NOTIFY_NEW_PROMO broadcasts, and that a FAUCET message credits
 * the ledger and logs an entry under follower/<GMT date>. A second test checks that a token
 * refresh looks the token up and writes it to the log.
 */
package com.torvovel.app.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.provider.FirebaseInitProvider;
import com.lyonapps.ticktocklikesandfans.R;
import com.torvovel.app.AppHost;
import com.torvovel.app.SystemUtils;
import com.torvovel.app.database.DataRepository;
import com.torvovel.app.database.Period;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessagingTest {
    private static RemoteMessage message(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("gcm.notification.e", "1");
        bundle.putString("gcm.notification.title", "Promo");
        bundle.putString("gcm.notification.body", "Free fans today");
        bundle.putString("founds", "100");
        bundle.putString("withdraw", "5");
        bundle.putString("amount", "5");
        // With no type key the message is not a faucet one, and the test below shows it credits
        // nothing.
        if (type != null) bundle.putString("type", type);
        return new RemoteMessage(bundle);
    }

    @Test
    public void pushMessagesNotifyBroadcastAndCreditFaucetAmounts() {
        Context context = RuntimeEnvironment.getApplication();
        // Starts the main screen first, so the service runs with the account already signed in.
        AppHost.startMain(null, null, null, false);
        final List<Intent> promos = new ArrayList<Intent>();
        // Registered before any message is sent. LocalBroadcastManager delivers through the main
        // looper, which is why each send below is followed by idle().
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                promos.add(intent);
            }
        }, new IntentFilter("NOTIFY_NEW_PROMO"));
        // The service is created and then called directly, with no messaging transport involved.
        IFirebaseM service = Robolectric.buildService(IFirebaseM.class).create().get();
        Period before = DataRepository.loadPeriodTotals();

        service.onMessageReceived(message(null));
        AppHost.idle();
        // Equal totals show that the untyped message booked nothing.
        assertEquals(before.total, DataRepository.loadPeriodTotals().total);
        service.onMessageReceived(message("FAUCET"));
        AppHost.idle();

        // The notification is posted under id 0. Its title is the app name, while the message's
        // own title goes into the broadcast instead.
        Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals(context.getString(R.string.app_name), shadowOf(notification).getContentTitle().toString());
        assertEquals("Free fans today", shadowOf(notification).getContentText().toString());
        // Both messages were broadcast. Only the FAUCET one carries "win", set from amount.
        assertEquals(2, promos.size());
        assertNull(promos.get(0).getStringExtra("win"));
        Intent faucet = promos.get(1);
        assertEquals("Promo", faucet.getStringExtra("title"));
        assertEquals("Free fans today", faucet.getStringExtra("description"));
        assertEquals("100", faucet.getStringExtra("founds"));
        assertEquals("5", faucet.getStringExtra("withdraw"));
        assertEquals("5", faucet.getStringExtra("win"));
        Period after = DataRepository.loadPeriodTotals();
        // A faucet amount of "5" raises the total by exactly 5.
        assertEquals(before.total.intValue() + 5, after.total.intValue());
        // The node maps hour keys to maps of entries, so the stream flattens two levels. The
        // amount is stored as the string "5.0", not "5".
        Map<?, ?> hours = (Map<?, ?>) AppHost.read("follower/" + SystemUtils.getGmtDate());
        assertTrue(hours.values().stream().flatMap(hour -> ((Map<?, ?>) hour).values().stream())
                .anyMatch(entry -> "FAUCET-PROMO".equals(((Map<?, ?>) entry).get("desc"))
                        && "5.0".equals(((Map<?, ?>) entry).get("amount"))));

        // A message with data only, and no notification part, is broadcast too.
        Bundle dataOnly = new Bundle();
        dataOnly.putString("founds", "7");
        // Has no gcm.notification keys, so the message has no notification part, yet it still
        // produces the third broadcast.
        service.onMessageReceived(new RemoteMessage(dataOnly));
        AppHost.idle();
        assertEquals("7", promos.get(2).getStringExtra("founds"));
    }

    @Test
    public void tokenRefreshLooksTheTokenUpAndLogsIt() {
        // What a phone does when the process starts: the manifest's providers, Firebase's among them.
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        IFirebaseI service = Robolectric.buildService(IFirebaseI.class).create().get();

        service.onTokenRefresh();

        // ShadowLog keeps the android.util.Log calls made during the test, so the line can be
        // looked up by its tag.
        assertTrue(ShadowLog.getLogsForTag("IFirebaseI").stream().anyMatch(log -> log.msg.startsWith("FCM Token: ")));
    }
}
