/*
 * Stand-in, part of the Realtime Database replacement (see FirebaseDatabase).
 */
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    public DatabaseException(String message) {
        super(message);
    }
}
