/*
 * Stand-in for the credential of Firebase Authentication, a sign-in service that is not rebuilt
 * here.
 */
package com.google.firebase.auth;

public class AuthCredential {
    final String idToken;

    AuthCredential(String idToken) {
        this.idToken = idToken;
    }
}
