/*
 * Stand-in: a small working replacement of the Firebase Realtime Database client together with its
 * server, which can't be had here. One tree lives in memory for the whole process; the server's
 * data that the app reads at every start (server-data.json) is loaded when the database is first
 * used. Listeners get their events on the main thread after the call that caused them returns.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    final Handler mainThread = new Handler(Looper.getMainLooper());
    private final List<Query.Registration> registrations = new ArrayList<Query.Registration>();
    // The server's tree: maps of child key to value, with String, Long, Double and Boolean leaves.
    // A write replaces the maps along its path instead of changing them, so a value once read
    // never changes under its reader.
    private Object root;

    private FirebaseDatabase(Object root) {
        this.root = root;
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            // The tree starts from a JSON resource bundled with the tests and lives only in
            // memory, whereas Firebase syncs the tree with its server.
            instance = new FirebaseDatabase(loadServerData());
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }

    private static Object loadServerData() {
        try (InputStream in = FirebaseDatabase.class.getResourceAsStream("server-data.json")) {
            return Values.normalize(fromJson(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8))));
        } catch (IOException | JSONException e) {
            throw new DatabaseException("Can't load the server's data: " + e);
        }
    }

    private static Object fromJson(Object json) throws JSONException {
        if (!(json instanceof JSONObject)) return json;
        JSONObject object = (JSONObject) json;
        Map<String, Object> map = new TreeMap<String, Object>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, fromJson(object.get(key)));
        }
        return map;
    }

    synchronized Object read(List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    synchronized void write(List<String> path, Object value) {
        // The change applies at once and every listener rechecks its location. Nothing here can
        // reject or fail the write, unlike Firebase, whose rules can deny it.
        root = put(root, path, 0, Values.normalize(value));
        for (Query.Registration registration : new ArrayList<Query.Registration>(registrations)) {
            registration.dataChanged();
        }
    }

    @SuppressWarnings("unchecked")
    private static Object put(Object node, List<String> path, int depth, Object value) {
        if (depth == path.size()) return value;
        Map<String, Object> map = node instanceof Map
                ? new TreeMap<String, Object>((Map<String, Object>) node) : new TreeMap<String, Object>();
        String key = path.get(depth);
        Object child = put(map.get(key), path, depth + 1, value);
        if (child == null) map.remove(key);
        else map.put(key, child);
        return map.isEmpty() ? null : map;
    }

    synchronized void register(Query.Registration registration) {
        registrations.add(registration);
        registration.dataChanged();
    }

    synchronized void unregister(Object listener, boolean childEvents) {
        for (Iterator<Query.Registration> it = registrations.iterator(); it.hasNext(); ) {
            Query.Registration registration = it.next();
            if (registration.listener() == listener && registration.childEvents == childEvents) it.remove();
        }
    }

    synchronized boolean isRegistered(Query.Registration registration) {
        return registrations.contains(registration);
    }
}
