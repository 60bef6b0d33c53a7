/*
 * Stand-in, part of the Realtime Database replacement (see FirebaseDatabase).
 */
package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

public class ServerValue {
    /** Written anywhere in a value, it becomes the server's time in milliseconds. */
    public static final Map<String, String> TIMESTAMP = Collections.singletonMap(".sv", "timestamp");
}
