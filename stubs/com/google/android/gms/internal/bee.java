/*
 * Stand-in for the mobile-ads settings client, an ad service that is not rebuilt here.
 */
package com.google.android.gms.internal;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.a.c;

public class bee {
    /** Makes the client. */
    public static bee a(Context context, boolean flag, bej creator) {
        return new bee();
    }

    /** Initialises the ads. */
    public void a() throws RemoteException {
    }

    /** Sets the app id. */
    public void a(String appId, c wrapper) throws RemoteException {
    }
}
