// Stand-in for Firebase Realtime Database: one JSON tree kept in memory; listeners are answered from what was written.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    private final TreeMap<String, Object> root = Values.newNode();
    private final List<Registration> registrations = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean used;

    static final class Registration {
        final Query query;
        final ValueEventListener listener;
        final boolean single;
        Object lastValue;

        Registration(Query query, ValueEventListener listener, boolean single) {
            this.query = query;
            this.listener = listener;
            this.single = single;
        }
    }

    private FirebaseDatabase() {
        TreeMap<String, Object> info = Values.newNode();
        info.put("connected", Boolean.TRUE);
        root.put(".info", info);
    }

    public static synchronized FirebaseDatabase getInstance() {
        // Needs no FirebaseApp here. Firebase's getInstance throws IllegalStateException until
        // FirebaseApp.initializeApp has run.
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /**
     * The flag is ignored here and the tree lives only in memory, so data ends with the process.
     * Firebase keeps it on disk when enabled. The usage check matches Firebase's.
     */
    public synchronized void setPersistenceEnabled(boolean enabled) {
        if (used) {
            throw new DatabaseException("Calls to setPersistenceEnabled() must be made before any other usage of FirebaseDatabase instance.");
        }
    }

    public synchronized DatabaseReference getReference() {
        used = true;
        return new DatabaseReference(this, new ArrayList<String>());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    /**
     * This does nothing here, as does goOffline, and .info/connected stays true. In Firebase these
     * calls reconnect or drop the server link, and that value follows.
     */
    public void goOnline() {
    }

    public void goOffline() {
    }

    // ---- the tree

    static List<String> parse(String path) {
        List<String> segments = new ArrayList<>();
        for (String s : path.split("/")) {
            if (s.isEmpty()) {
                continue;
            }
            if (!s.equals(".info") && (s.contains(".") || s.contains("#") || s.contains("$") || s.contains("[") || s.contains("]"))) {
                throw new DatabaseException("Invalid Firebase Database path: " + path
                        + ". Firebase Database paths must not contain '.', '#', '$', '[', or ']'");
            }
            segments.add(s);
        }
        return segments;
    }

    synchronized Object read(List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return Values.deepCopy(node);
    }

    @SuppressWarnings("unchecked")
    private void put(List<String> path, Object stored) {
        if (!path.isEmpty() && path.get(0).equals(".info")) {
            throw new DatabaseException("Invalid write location: /.info is read-only");
        }
        if (path.isEmpty()) {
            root.keySet().retainAll(Arrays.asList(".info"));
            if (stored instanceof Map) {
                root.putAll((Map<String, Object>) stored);
            }
            return;
        }
        List<Map<String, Object>> parents = new ArrayList<>();
        Map<String, Object> node = root;
        for (int i = 0; i < path.size() - 1; i++) {
            parents.add(node);
            Object child = node.get(path.get(i));
            if (!(child instanceof Map)) {
                if (stored == null) {
                    return;
                }
                child = Values.newNode();
                node.put(path.get(i), child);
            }
            node = (Map<String, Object>) child;
        }
        String last = path.get(path.size() - 1);
        if (stored == null) {
            node.remove(last);
            // empty nodes do not exist in the tree
            for (int i = parents.size() - 1; i >= 0 && node.isEmpty(); i--) {
                parents.get(i).remove(path.get(i));
                node = parents.get(i);
            }
        } else {
            node.put(last, stored);
        }
    }

    /** Applies a set of writes (paths relative to base) at once, then tells the affected listeners. */
    void write(List<String> base, Map<List<String>, Object> values) {
        synchronized (this) {
            for (Map.Entry<List<String>, Object> e : values.entrySet()) {
                List<String> path = new ArrayList<>(base);
                path.addAll(e.getKey());
                put(path, Values.toStored(e.getValue()));
            }
        }
        dispatchChanges();
    }

    synchronized void putStored(List<String> path, Object stored) {
        put(path, stored);
    }

    // ---- listeners, answered on the main thread like the real client

    void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    void addListener(Query query, ValueEventListener listener, boolean single) {
        final Registration registration = new Registration(query, listener, single);
        synchronized (this) {
            registrations.add(registration);
        }
        post(new Runnable() {
            @Override
            public void run() {
                deliver(registration, true);
            }
        });
    }

    synchronized void removeListener(Query query, ValueEventListener listener) {
        for (int i = registrations.size() - 1; i >= 0; i--) {
            Registration r = registrations.get(i);
            // Matches on path alone, ignoring ordering and filter. Firebase removes only the
            // listener added through an equal query.
            if (r.listener == listener && r.query.path.equals(query.path)) {
                registrations.remove(i);
            }
        }
    }

    void dispatchChanges() {
        post(new Runnable() {
            @Override
            public void run() {
                List<Registration> current;
                synchronized (FirebaseDatabase.this) {
                    current = new ArrayList<>(registrations);
                }
                for (Registration r : current) {
                    deliver(r, false);
                }
            }
        });
    }

    private void deliver(Registration r, boolean initial) {
        DataSnapshot snapshot;
        synchronized (this) {
            if (!registrations.contains(r)) {
                return;
            }
            snapshot = r.query.snapshot();
            Object value = snapshot.rawValue();
            if (!initial && (value == null ? r.lastValue == null : value.equals(r.lastValue))) {
                return;
            }
            r.lastValue = value;
            if (r.single) {
                registrations.remove(r);
            }
        }
        r.listener.onDataChange(snapshot);
    }
}
