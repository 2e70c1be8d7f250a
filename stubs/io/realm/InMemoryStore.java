// Stand-in for Realm's native storage: one in-memory database per configuration path (no native library here).
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Each store is a map of Java lists held in this process's memory, keyed by the configuration
 * path; unlike Realm, nothing is written to a file, so all stored data is gone when the process
 * ends.
 */
final class InMemoryStore {

    private static final Map<String, InMemoryStore> STORES = new HashMap<>();
    static final Set<Object> DELETED = Collections.synchronizedSet(Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>()));

    final String path;
    long schemaVersion;
    int openInstances;
    final Map<String, List<Object>> tables = new LinkedHashMap<>();
    final RealmSchema schema = new RealmSchema(this);
    final ReentrantLock writeLock = new ReentrantLock();
    private Map<Object, Map<Field, Object>> snapshot;
    private Map<String, List<Object>> tableSnapshot;
    private final List<Listener> listeners = new ArrayList<>();

    private InMemoryStore(String path, long schemaVersion) {
        this.path = path;
        this.schemaVersion = schemaVersion;
    }

    static synchronized InMemoryStore get(String path) {
        return STORES.get(path);
    }

    static synchronized InMemoryStore open(String path, long schemaVersion) {
        InMemoryStore store = STORES.get(path);
        if (store == null) {
            store = new InMemoryStore(path, schemaVersion);
            STORES.put(path, store);
        }
        return store;
    }

    static synchronized boolean delete(String path) {
        InMemoryStore store = STORES.get(path);
        if (store != null && store.openInstances > 0) {
            throw new IllegalStateException("It's not allowed to delete the file associated with an open Realm. Remember to close() all the instances of the Realm before deleting its file: " + path);
        }
        return STORES.remove(path) != null;
    }

    static synchronized InMemoryStore storeOf(Object object) {
        for (InMemoryStore store : STORES.values()) {
            if (store.contains(object)) {
                return store;
            }
        }
        return null;
    }

    // ---- tables

    static String tableName(Class<?> cls) {
        return cls.getSimpleName();
    }

    synchronized List<Object> table(String name) {
        List<Object> table = tables.get(name);
        if (table == null) {
            table = new ArrayList<>();
            tables.put(name, table);
        }
        return table;
    }

    synchronized boolean contains(Object object) {
        List<Object> table = tables.get(tableName(object.getClass()));
        if (table == null) {
            return false;
        }
        for (Object o : table) {
            if (o == object) {
                return true;
            }
        }
        return false;
    }

    synchronized void add(Object object) {
        table(tableName(object.getClass())).add(object);
        DELETED.remove(object);
    }

    synchronized boolean remove(Object object) {
        List<Object> table = tables.get(tableName(object.getClass()));
        if (table == null) {
            return false;
        }
        for (int i = 0; i < table.size(); i++) {
            if (table.get(i) == object) {
                table.remove(i);
                DELETED.add(object);
                return true;
            }
        }
        return false;
    }

    synchronized List<Object> snapshotOf(String name) {
        List<Object> table = tables.get(name);
        return table == null ? new ArrayList<>() : new ArrayList<>(table);
    }

    // ---- transactions

    boolean isInTransaction() {
        return writeLock.isHeldByCurrentThread();
    }

    void checkInTransaction() {
        if (!isInTransaction()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    /**
     * Unlike Realm, whose beginTransaction copies no stored data, beginning a write here copies
     * every table and every field value of every stored object, so its cost grows with the whole
     * store; cancel() writes these copies back.
     */
    void begin() {
        if (writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + path);
        }
        writeLock.lock();
        synchronized (this) {
            tableSnapshot = new LinkedHashMap<>();
            snapshot = new IdentityHashMap<>();
            for (Map.Entry<String, List<Object>> e : tables.entrySet()) {
                tableSnapshot.put(e.getKey(), new ArrayList<>(e.getValue()));
                for (Object o : e.getValue()) {
                    snapshot.put(o, readFields(o));
                }
            }
        }
    }

    void commit() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changes cannot be committed without an active write transaction.");
        }
        Set<String> changed = changedTables();
        snapshot = null;
        tableSnapshot = null;
        writeLock.unlock();
        notifyListeners(changed);
    }

    void cancel() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Can't cancel a non-existing write transaction");
        }
        synchronized (this) {
            for (Map.Entry<Object, Map<Field, Object>> e : snapshot.entrySet()) {
                writeFields(e.getKey(), e.getValue());
                DELETED.remove(e.getKey());
            }
            tables.clear();
            tables.putAll(tableSnapshot);
            snapshot = null;
            tableSnapshot = null;
        }
        writeLock.unlock();
    }

    private synchronized Set<String> changedTables() {
        Set<String> changed = new java.util.HashSet<>();
        Set<String> names = new java.util.HashSet<>(tables.keySet());
        names.addAll(tableSnapshot.keySet());
        for (String name : names) {
            List<Object> before = tableSnapshot.get(name);
            List<Object> now = tables.get(name);
            if (before == null || now == null || !sameElements(before, now)) {
                changed.add(name);
                continue;
            }
            for (Object o : now) {
                if (!snapshot.get(o).equals(readFields(o))) {
                    changed.add(name);
                    break;
                }
            }
        }
        return changed;
    }

    private static boolean sameElements(List<Object> a, List<Object> b) {
        if (a.size() != b.size()) {
            return false;
        }
        for (int i = 0; i < a.size(); i++) {
            if (a.get(i) != b.get(i)) {
                return false;
            }
        }
        return true;
    }

    // ---- change listeners, delivered on the looper of the registering thread

    static final class Listener {
        final String table;
        final Object owner;
        final Object listener;
        final Runnable onChange;
        final Handler handler;

        Listener(String table, Object owner, Object listener, Runnable onChange) {
            Looper looper = Looper.myLooper();
            if (looper == null) {
                throw new IllegalStateException("Realm cannot be automatically updated on a thread without a looper.");
            }
            this.table = table;
            this.owner = owner;
            this.listener = listener;
            this.onChange = onChange;
            this.handler = new Handler(looper);
        }
    }

    synchronized void addListener(Listener listener) {
        listeners.add(listener);
    }

    synchronized void removeListener(Object owner, Object listener) {
        for (int i = listeners.size() - 1; i >= 0; i--) {
            Listener l = listeners.get(i);
            if (l.owner == owner && (listener == null || l.listener == listener)) {
                listeners.remove(i);
            }
        }
    }

    private void notifyListeners(Set<String> changed) {
        List<Listener> toNotify = new ArrayList<>();
        synchronized (this) {
            for (Listener l : listeners) {
                if (changed.contains(l.table)) {
                    toNotify.add(l);
                }
            }
        }
        for (final Listener l : toNotify) {
            l.handler.post(new Runnable() {
                @Override
                public void run() {
                    boolean stillRegistered;
                    synchronized (InMemoryStore.this) {
                        stillRegistered = listeners.contains(l);
                    }
                    if (stillRegistered) {
                        l.onChange.run();
                    }
                }
            });
        }
    }

    // ---- reflection on model fields

    static List<Field> fields(Class<?> cls) {
        // Model fields are found by reflection on the model class itself, where Realm goes through
        // generated proxy classes.
        List<Field> result = new ArrayList<>();
        for (Class<?> c = cls; c != null && c != Object.class && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()
                        || f.isAnnotationPresent(io.realm.annotations.Ignore.class)) {
                    continue;
                }
                f.setAccessible(true);
                result.add(f);
            }
        }
        return result;
    }

    static Field field(Class<?> cls, String name) {
        for (Field f : fields(cls)) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + cls.getSimpleName());
    }

    static Field primaryKey(Class<?> cls) {
        for (Field f : fields(cls)) {
            if (f.isAnnotationPresent(io.realm.annotations.PrimaryKey.class)) {
                return f;
            }
        }
        return null;
    }

    static Object get(Object object, String path) {
        Object current = object instanceof DynamicRealmObject ? ((DynamicRealmObject) object).target : object;
        for (String part : path.split("\\.")) {
            if (current == null) {
                return null;
            }
            try {
                current = field(current.getClass(), part).get(current);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return current;
    }

    static void set(Object object, Field field, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<Field, Object> readFields(Object o) {
        Map<Field, Object> values = new HashMap<>();
        for (Field f : fields(o.getClass())) {
            try {
                Object v = f.get(o);
                values.put(f, v instanceof List ? new ArrayList<Object>((List<?>) v) : v);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return values;
    }

    @SuppressWarnings("unchecked")
    private static void writeFields(Object o, Map<Field, Object> values) {
        for (Map.Entry<Field, Object> e : values.entrySet()) {
            try {
                Object current = e.getKey().get(o);
                if (current instanceof List && e.getValue() instanceof List) {
                    ((List<Object>) current).clear();
                    ((List<Object>) current).addAll((List<Object>) e.getValue());
                } else {
                    e.getKey().set(o, e.getValue());
                }
            } catch (IllegalAccessException ex) {
                throw new IllegalStateException(ex);
            }
        }
    }

    // ---- copying in and out

    static boolean isModel(Object value) {
        return value instanceof RealmModel;
    }

    /** Copies an unmanaged object graph into this store; with update, a primary-key match is updated in place. */
    @SuppressWarnings("unchecked")
    synchronized <E> E copyIn(E object, boolean update, Map<Object, Object> done) {
        if (contains(object)) {
            return object;
        }
        Object already = done.get(object);
        if (already != null) {
            return (E) already;
        }
        Class<?> cls = object.getClass();
        Field pk = primaryKey(cls);
        Object target = null;
        if (pk != null) {
            Object key;
            try {
                key = pk.get(object);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            Object existing = findByPrimaryKey(cls, pk, key);
            if (existing != null) {
                if (!update) {
                    throw new io.realm.exceptions.RealmPrimaryKeyConstraintException("Value already exists: " + key);
                }
                target = existing;
            }
        } else if (update && done.isEmpty()) {
            // as in Realm, only the object handed in needs a primary key: one it holds without one is copied in anew
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + cls);
        }
        boolean isNew = target == null;
        if (isNew) {
            target = newInstance(cls);
        }
        done.put(object, target);
        for (Field f : fields(cls)) {
            Object value;
            try {
                value = f.get(object);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            set(target, f, copyValueIn(value, update, done));
        }
        if (isNew) {
            add(target);
        }
        return (E) target;
    }

    private Object copyValueIn(Object value, boolean update, Map<Object, Object> done) {
        if (isModel(value)) {
            return copyIn(value, update, done);
        }
        if (value instanceof RealmList) {
            RealmList<Object> list = new RealmList<>();
            for (Object element : (RealmList<?>) value) {
                list.add(isModel(element) ? copyIn(element, update, done) : element);
            }
            return list;
        }
        return value;
    }

    /** Makes an unmanaged deep copy of a stored object graph. */
    @SuppressWarnings("unchecked")
    static <E> E copyOut(E object, Map<Object, Object> done) {
        Object already = done.get(object);
        if (already != null) {
            return (E) already;
        }
        Object copy = newInstance(object.getClass());
        done.put(object, copy);
        for (Field f : fields(object.getClass())) {
            Object value;
            try {
                value = f.get(object);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            if (isModel(value)) {
                value = copyOut(value, done);
            } else if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object element : (RealmList<?>) value) {
                    list.add(isModel(element) ? copyOut(element, done) : element);
                }
                value = list;
            }
            set(copy, f, value);
        }
        return (E) copy;
    }

    /**
     * Primary-key lookup scans a copy of the whole table one object at a time, where Realm finds
     * the key through its index.
     */
    synchronized Object findByPrimaryKey(Class<?> cls, Field pk, Object key) {
        for (Object o : snapshotOf(tableName(cls))) {
            try {
                if (RealmQuery.same(pk.get(o), key)) {
                    return o;
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return null;
    }

    static Object newInstance(Class<?> cls) {
        try {
            java.lang.reflect.Constructor<?> c = cls.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Could not create an instance of " + cls.getName(), e);
        }
    }
}
