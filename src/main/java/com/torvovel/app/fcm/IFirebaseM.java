/*
 * Handles incoming Firebase Cloud Messaging messages. Each message raises a system notification
 * that opens PushNotifyActivity, then is rebroadcast inside the app as a local "NOTIFY_NEW_PROMO"
 * intent carrying the notification title, body and the "founds" and "withdraw" data fields. A
 * message typed "FAUCET" also logs a transaction through the server client held statically on
 * PushNotifyActivity, and the broadcast gets its amount as "win". Send callbacks only log.
 */
package com.torvovel.app.fcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.torvovel.app.SystemUtils;
import com.torvovel.app.notify.PushNotifyActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lyonapps.ticktocklikesandfans.R;

import java.util.Map;

public class IFirebaseM extends FirebaseMessagingService {

    private static final String TAG = IFirebaseM.class.getSimpleName();

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {

        // notification is null for data-only messages, so every read of it below is guarded and
        // falls back to null text.
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        Map<String, String> data = remoteMessage.getData();

        Intent intent = new Intent(this, PushNotifyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(notification != null ? notification.getBody() : null)
                .setAutoCancel(true)
                .setSound(defaultSoundUri);

        notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        notificationBuilder.setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is always 0, so each new message replaces the notification already
        // shown instead of adding another.
        notificationManager.notify(0, notificationBuilder.build());

        // Receivers registered with LocalBroadcastManager for this action get these extras; fields
        // absent from the payload go out as null extras.
        Intent messageIntent = new Intent("NOTIFY_NEW_PROMO");
        messageIntent.putExtra("title", notification != null ? notification.getTitle() : null);
        messageIntent.putExtra("description", notification != null ? notification.getBody() : null);

        final String founds = data.get("founds");
        final String withdraw = data.get("withdraw");
        final String type = data.get("type");

        if(type != null && type.equals("FAUCET")) {

            String amount = data.get("amount");
            // Needs PushNotifyActivity.serverClient and account to be set already; the amount
            // string goes through Float.parseFloat, so "0.5" is logged as 0.5f under the fixed
            // tags shown.
            PushNotifyActivity.serverClient.saveTransactionLog(PushNotifyActivity.account.getEmail(), Float.parseFloat(amount), "1", "FAUCET-PROMO", SystemUtils.getGmtTimestamp(), "", "follower");

            messageIntent.putExtra("win", amount);
        }

        messageIntent.putExtra("founds", founds);
        messageIntent.putExtra("withdraw", withdraw);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(messageIntent);

    }

    @Override
    public final void onMessageSent(String msgId){
        Log.e(TAG, "onMessageSent: "+ msgId);
    }

    @Override
    public final void onSendError(String msgId, Exception exception){

        Log.e(TAG, "onSendError: "+ msgId);
        Log.e(TAG, "Exception: "+ exception);
    }

}
