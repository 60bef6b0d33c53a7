/*
 * Stand-in for the Google provider of Firebase Authentication, a sign-in service that is not
 * rebuilt here.
 */
package com.google.firebase.auth;

public final class GoogleAuthProvider {
    private GoogleAuthProvider() {
    }

    /** The credential of a Google ID token. */
    public static AuthCredential getCredential(String idToken, String accessToken) {
        // The access token is dropped here; Firebase's credential keeps both tokens.
        return new AuthCredential(idToken);
    }
}
