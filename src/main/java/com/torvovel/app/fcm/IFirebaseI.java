/*
 * Reacts to registration-token refreshes from the Firebase instance ID service by reading the
 * current token and writing it to the debug log, which is the only thing done with it.
 */
package com.torvovel.app.fcm;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class IFirebaseI extends FirebaseInstanceIdService {

    private static final String TAG = IFirebaseI.class.getSimpleName();

    @Override
    public final void onTokenRefresh() {
        FirebaseInstanceId id = FirebaseInstanceId.getInstance();
        // The stored token; a new one is requested when none is stored or the stored one is stale
        String refreshedToken = id.getToken();
        Log.d(TAG, "FCM Token: " + refreshedToken);
    }
}
