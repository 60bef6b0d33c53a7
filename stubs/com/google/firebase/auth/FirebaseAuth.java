/*
 * Stand-in for Firebase Authentication, a sign-in service that is not rebuilt here: it signs in
 * any credential that carries a token, fails one without, and signs out.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();

    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    /** The signed-in user, or null. */
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Signs in with the credential. */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        // Any non-empty token signs in at once, with an already finished task. Firebase checks the
        // token with its server and finishes the task later.
        if (credential.idToken == null || credential.idToken.isEmpty()) {
            return Tasks.forException(new IllegalArgumentException("The credential carries no token"));
        }
        currentUser = new FirebaseUser();
        return Tasks.<AuthResult>forResult(new AuthResult() {
        });
    }

    /** Signs out. */
    public void signOut() {
        currentUser = null;
    }

    /** Nothing here adds a listener, so there is none to remove. */
    public void removeAuthStateListener(AuthStateListener listener) {
    }

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }
}
