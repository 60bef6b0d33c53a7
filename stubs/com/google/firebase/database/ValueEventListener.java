/*
 * Stand-in, part of the Realtime Database replacement (see FirebaseDatabase).
 */
package com.google.firebase.database;

/**
 * onCancelled, abstract in Firebase's interface, is optional here.
 */
public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    // The replacement never cancels a listener; listeners that don't care need not say so.
    default void onCancelled(DatabaseError error) {
    }
}
