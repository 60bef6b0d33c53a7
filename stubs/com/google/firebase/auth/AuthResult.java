/*
 * Stand-in for the result of a Firebase Authentication sign-in, a sign-in service that is not
 * rebuilt here.
 */
package com.google.firebase.auth;

public interface AuthResult {
}
