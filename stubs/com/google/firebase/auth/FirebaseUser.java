/*
 * Stand-in for the signed-in user of Firebase Authentication, a sign-in service that is not
 * rebuilt here.
 */
package com.google.firebase.auth;

public final class FirebaseUser {
    FirebaseUser() {
    }
}
