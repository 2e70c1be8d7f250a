// Stand-in for Firebase Database's Query: a location, optionally ordered by a child and filtered to one value.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {

    final FirebaseDatabase database;
    final List<String> path;
    final String orderByChild;
    final boolean filtered;
    final Object equalTo;

    Query(FirebaseDatabase database, List<String> path, String orderByChild, boolean filtered, Object equalTo) {
        this.database = database;
        this.path = path;
        this.orderByChild = orderByChild;
        this.filtered = filtered;
        this.equalTo = equalTo;
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(database, path);
    }

    public Query orderByChild(String child) {
        // A second orderByChild call here replaces the first. Firebase throws
        // IllegalArgumentException for it.
        return new Query(database, path, child, filtered, equalTo);
    }

    public Query equalTo(String value) {
        return filter(value);
    }

    public Query equalTo(boolean value) {
        return filter(value);
    }

    public Query equalTo(double value) {
        return filter(value);
    }

    private Query filter(Object value) {
        // Throws without orderByChild here. Firebase accepts equalTo alone and filters by
        // priority.
        if (orderByChild == null) {
            throw new IllegalArgumentException("You must specify an ordering (orderByChild) before calling equalTo()");
        }
        // A second equalTo here replaces the first. Firebase throws IllegalArgumentException for
        // it.
        return new Query(database, path, orderByChild, true, Values.toStored(value));
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(this, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.addListener(this, listener, true);
    }

    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(this, listener);
    }

    public void keepSynced(boolean keepSynced) {
        // everything is local here, so every location is always in sync
    }

    /** The data at this location with the ordering and filter applied. */
    DataSnapshot snapshot() {
        Object value = database.read(path);
        if (orderByChild != null && value instanceof Map) {
            List<Map.Entry<String, Object>> entries = new ArrayList<>(((Map<String, Object>) value).entrySet());
            if (filtered) {
                for (int i = entries.size() - 1; i >= 0; i--) {
                    Object child = childValue(entries.get(i).getValue());
                    boolean same = child instanceof Number && equalTo instanceof Number
                            ? ((Number) child).doubleValue() == ((Number) equalTo).doubleValue()
                            : equalTo.equals(child);
                    if (!same) {
                        entries.remove(i);
                    }
                }
            }
            Collections.sort(entries, new Comparator<Map.Entry<String, Object>>() {
                @Override
                public int compare(Map.Entry<String, Object> a, Map.Entry<String, Object> b) {
                    int c = compareValues(childValue(a.getValue()), childValue(b.getValue()));
                    return c != 0 ? c : Values.KEY_ORDER.compare(a.getKey(), b.getKey());
                }
            });
            LinkedHashMap<String, Object> ordered = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : entries) {
                ordered.put(e.getKey(), e.getValue());
            }
            value = ordered.isEmpty() ? null : ordered;
        }
        return new DataSnapshot(getRef(), value);
    }

    private Object childValue(Object node) {
        Object value = node;
        for (String key : FirebaseDatabase.parse(orderByChild)) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        return value;
    }

    /** Firebase ordering: missing, false, true, numbers, strings, objects. */
    private static int rank(Object v) {
        if (v == null) {
            return 0;
        }
        if (Boolean.FALSE.equals(v)) {
            return 1;
        }
        if (Boolean.TRUE.equals(v)) {
            return 2;
        }
        if (v instanceof Number) {
            return 3;
        }
        if (v instanceof String) {
            return 4;
        }
        return 5;
    }

    private static int compareValues(Object a, Object b) {
        int ra = rank(a);
        int rb = rank(b);
        if (ra != rb) {
            return Integer.compare(ra, rb);
        }
        if (ra == 3) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (ra == 4) {
            return ((String) a).compareTo((String) b);
        }
        return 0;
    }
}
