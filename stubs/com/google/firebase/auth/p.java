/*
 * Stand-in for the Google credential of Firebase Authentication, a sign-in service that is not
 * rebuilt here.
 */
package com.google.firebase.auth;

public final class p {
    final String idToken;

    public p(String idToken, String accessToken) {
        this.idToken = idToken;
    }
}
