/*
 * Stand-in for Firebase Authentication, a sign-in service that is not rebuilt here: it signs in
 * any credential that carries a token, fails one without, and signs out.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();

    /** The listeners told of each sign-in and sign-out. */
    public final List<AuthStateListener> a = new CopyOnWriteArrayList<AuthStateListener>();
    /** The signed-in user, or null. */
    public l b_3;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    /** Signs in with the credential. */
    public Task<Object> a(p credential) {
        if (credential.idToken == null || credential.idToken.isEmpty()) {
            return Tasks.forException(new IllegalArgumentException("The credential carries no token"));
        }
        b_3 = new l();
        notifyListeners();
        return Tasks.<Object>forResult(b_3);
    }

    /** Signs out. */
    public void a() {
        b_3 = null;
        notifyListeners();
    }

    private void notifyListeners() {
        for (AuthStateListener listener : a) listener.onAuthStateChanged(this);
    }

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }
}
