/*
 * Stand-in, part of the Realtime Database replacement (see FirebaseDatabase): the data at a
 * location when an event was raised.
 */
package com.google.firebase.database;

public class DataSnapshot {
    private final DatabaseReference ref;
    private final Object value;

    DataSnapshot(DatabaseReference ref, Object value) {
        this.ref = ref;
        this.value = value;
    }

    public String getKey() {
        return ref.getKey();
    }

    public DatabaseReference getRef() {
        return ref;
    }

    public Object getValue() {
        return value;
    }

    /** The value as the given class, or null where nothing is stored. */
    public <T> T getValue(Class<T> type) {
        return Values.convert(value, type);
    }
}
