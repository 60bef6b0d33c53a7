/*
 * Stand-in, part of the Realtime Database replacement (see FirebaseDatabase): a location's data,
 * in key order or ordered by a child's value, and the listeners on it.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query {
    final FirebaseDatabase database;
    final List<String> path;
    private final String orderByChild;

    Query(FirebaseDatabase database, List<String> path, String orderByChild) {
        this.database = database;
        this.path = path;
        this.orderByChild = orderByChild;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.register(new Registration(listener, false, false));
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.register(new Registration(listener, false, true));
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.register(new Registration(listener, true, false));
        return listener;
    }

    /**
     * Removes the listener from every location where it was added, not only from this query as
     * Firebase does.
     */
    public void removeEventListener(ValueEventListener listener) {
        database.unregister(listener, false);
    }

    public void removeEventListener(ChildEventListener listener) {
        database.unregister(listener, true);
    }

    /**
     * Only ordering is offered here. Firebase queries can also be limited and filtered, and they
     * reject a second orderBy call.
     */
    public Query orderByChild(String key) {
        return new Query(database, path, key);
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(database, path);
    }

    /** The children of a value in this query's order: by the child's value, then by key. */
    private List<Map.Entry<String, Object>> children(Object value) {
        List<Map.Entry<String, Object>> children = new ArrayList<Map.Entry<String, Object>>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                children.add(new java.util.AbstractMap.SimpleImmutableEntry<String, Object>(
                        (String) entry.getKey(), entry.getValue()));
            }
        }
        if (orderByChild != null) {
            Collections.sort(children, new Comparator<Map.Entry<String, Object>>() {
                @Override
                public int compare(Map.Entry<String, Object> a, Map.Entry<String, Object> b) {
                    int byValue = Integer.compare(rank(a.getValue()), rank(b.getValue()));
                    if (byValue == 0) byValue = compareValues(orderValue(a.getValue()), orderValue(b.getValue()));
                    return byValue != 0 ? byValue : a.getKey().compareTo(b.getKey());
                }
            });
        }
        return children;
    }

    private Object orderValue(Object child) {
        return child instanceof Map ? ((Map<?, ?>) child).get(orderByChild) : null;
    }

    // Children sort as the service sorts them: no value, false, true, numbers, strings, objects.
    private int rank(Object child) {
        Object value = orderValue(child);
        if (value == null) return 0;
        if (value instanceof Boolean) return (Boolean) value ? 2 : 1;
        if (value instanceof Number) return 3;
        if (value instanceof String) return 4;
        return 5;
    }

    private static int compareValues(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof String && b instanceof String) return ((String) a).compareTo((String) b);
        return 0;
    }

    /** One listener on this query; it sends what changed since the data it last saw. */
    final class Registration {
        private final Object listener;
        final boolean childEvents;
        private final boolean once;
        private boolean fired;
        private Object seen;
        private final List<String> seenKeys = new ArrayList<String>();

        Registration(Object listener, boolean childEvents, boolean once) {
            this.listener = listener;
            this.childEvents = childEvents;
            this.once = once;
        }

        Object listener() {
            return listener;
        }

        void dataChanged() {
            final Object now = database.read(path);
            if (fired && Objects.equals(now, seen)) return;
            List<Runnable> events = new ArrayList<Runnable>();
            if (!childEvents) {
                final ValueEventListener valueListener = (ValueEventListener) listener;
                events.add(new Runnable() {
                    @Override
                    public void run() {
                        valueListener.onDataChange(new DataSnapshot(getRef(), now));
                    }
                });
            } else {
                childEvents(now, events);
            }
            fired = true;
            seen = now;
            if (once) database.unregister(listener, false);
            post(events);
        }

        private void childEvents(Object now, List<Runnable> events) {
            final ChildEventListener childListener = (ChildEventListener) listener;
            final Map<?, ?> before = seen instanceof Map ? (Map<?, ?>) seen : Collections.emptyMap();
            List<Map.Entry<String, Object>> children = children(now);
            List<String> keys = new ArrayList<String>();
            for (Map.Entry<String, Object> child : children) keys.add(child.getKey());
            for (final String key : new ArrayList<String>(seenKeys)) {
                if (keys.contains(key)) continue;
                seenKeys.remove(key);
                final Object value = before.get(key);
                events.add(new Runnable() {
                    @Override
                    public void run() {
                        childListener.onChildRemoved(new DataSnapshot(getRef().child(key), value));
                    }
                });
            }
            // Walks the new order, keeping seenKeys as the listener's list will be after each event.
            for (int i = 0; i < children.size(); i++) {
                final String key = children.get(i).getKey();
                final Object value = children.get(i).getValue();
                final String previous = i == 0 ? null : keys.get(i - 1);
                final DataSnapshot snapshot = new DataSnapshot(getRef().child(key), value);
                int at = seenKeys.indexOf(key);
                if (at == -1) {
                    seenKeys.add(i, key);
                    events.add(new Runnable() {
                        @Override
                        public void run() {
                            childListener.onChildAdded(snapshot, previous);
                        }
                    });
                    continue;
                }
                if (!Objects.equals(value, before.get(key))) {
                    events.add(new Runnable() {
                        @Override
                        public void run() {
                            childListener.onChildChanged(snapshot, previous);
                        }
                    });
                }
                if (at != i) {
                    seenKeys.remove(at);
                    seenKeys.add(i, key);
                    events.add(new Runnable() {
                        @Override
                        public void run() {
                            childListener.onChildMoved(snapshot, previous);
                        }
                    });
                }
            }
        }

        private void post(final List<Runnable> events) {
            database.mainThread.post(new Runnable() {
                @Override
                public void run() {
                    for (Runnable event : events) {
                        if (once || database.isRegistered(Registration.this)) event.run();
                    }
                }
            });
        }
    }
}
