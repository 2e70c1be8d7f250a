// Stand-in for Firebase Database's DatabaseReference: reads and writes one location of the in-memory tree.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference extends Query {

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, Collections.unmodifiableList(new ArrayList<>(path)), null, false, null);
    }

    public DatabaseReference child(String pathString) {
        if (pathString == null) {
            throw new NullPointerException("Can't pass null for argument 'pathString' in child()");
        }
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(FirebaseDatabase.parse(pathString));
        return new DatabaseReference(database, childPath);
    }

    public DatabaseReference getParent() {
        return path.isEmpty() ? null : new DatabaseReference(database, path.subList(0, path.size() - 1));
    }

    public DatabaseReference getRoot() {
        return new DatabaseReference(database, new ArrayList<String>());
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    public DatabaseReference push() {
        // Keys here are random 32-hex-digit UUIDs, so pushed children do not sort by creation time
        // the way Firebase's push keys do.
        return child(java.util.UUID.randomUUID().toString().replace("-", ""));
    }

    public Task<Void> setValue(Object value) {
        setValue(value, null);
        // The task is already complete because the write is applied in memory before this returns.
        // Firebase's task completes only once the server confirms the write.
        return Tasks.forResult(null);
    }

    public void setValue(Object value, CompletionListener listener) {
        Map<List<String>, Object> writes = new LinkedHashMap<>();
        writes.put(new ArrayList<String>(), value);
        database.write(path, writes);
        complete(listener, null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    public Task<Void> updateChildren(Map<String, Object> update) {
        updateChildren(update, null);
        return Tasks.forResult(null);
    }

    /** Writes every relative path of the map at once; a null value deletes its location. */
    public void updateChildren(Map<String, Object> update, CompletionListener listener) {
        Map<List<String>, Object> writes = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : update.entrySet()) {
            writes.put(FirebaseDatabase.parse(e.getKey()), e.getValue());
        }
        database.write(path, writes);
        complete(listener, null);
    }

    private void complete(final CompletionListener listener, final DatabaseError error) {
        if (listener == null) {
            return;
        }
        database.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(error, DatabaseReference.this);
            }
        });
    }

    /** Runs the handler on the current data; a successful result replaces it, an exception fails the transaction. */
    public void runTransaction(final Transaction.Handler handler) {
        // doTransaction runs exactly once here, on the current in-memory data. Firebase may call
        // it several times until its result matches the server's value.
        database.post(new Runnable() {
            @Override
            public void run() {
                MutableData data = new MutableData(getKey(), database.read(path));
                Transaction.Result result;
                try {
                    result = handler.doTransaction(data);
                } catch (Throwable e) {
                    handler.onComplete(DatabaseError.fromException(e), false, null);
                    return;
                }
                if (result == null || !result.success) {
                    handler.onComplete(null, false, snapshot());
                    return;
                }
                database.putStored(path, result.value);
                database.dispatchChanges();
                handler.onComplete(null, true, snapshot());
            }
        });
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("stand-in:/");
        for (String s : path) {
            sb.append('/').append(s);
        }
        return sb.toString();
    }
}
