package com.torvovel.app.fcm;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.iid.aa;

public class IFirebaseI extends FirebaseInstanceIdService {

    private static final String TAG = IFirebaseI.class.getSimpleName();

    @Override
    public final void onTokenRefresh() {
        FirebaseInstanceId id = FirebaseInstanceId.a();
        aa instanceID = id.d();
        // Request a new token when none is stored or the stored one is stale
        if (instanceID == null || instanceID.b(id.c.b())) {
            id.b();
        }
        String refreshedToken = instanceID != null ? instanceID.a : null;
        Log.d(TAG, "FCM Token: " + refreshedToken);
    }
}
