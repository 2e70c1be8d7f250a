// Stand-in for Realm Java (io.realm.Realm, pre-10 API): an in-memory object store; no native database.
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

/**
 * Keeps each configuration's data in a process-wide InMemoryStore keyed by the configuration path,
 * so nothing reaches disk and the data ends with the process, unlike Realm's database file.
 * getInstance returns a new Realm object on every call and counts it in openInstances, which close
 * undoes once; Realm caches one instance per thread instead. No method checks the calling thread,
 * whereas Realm throws when an instance is used off the thread that opened it.
 */
public class Realm {

    static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;

    private final RealmConfiguration configuration;
    final InMemoryStore store;
    private boolean closed;

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    Realm(RealmConfiguration configuration, InMemoryStore store) {
        this.configuration = configuration;
        this.store = store;
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return getInstance(defaultConfiguration);
    }

    /** Opens the store of this configuration; an older stored schema version runs the configured migration. */
    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        InMemoryStore store;
        synchronized (Realm.class) {
            InMemoryStore existing = InMemoryStore.get(configuration.getPath());
            store = InMemoryStore.open(configuration.getPath(), configuration.getSchemaVersion());
            if (existing != null && existing.schemaVersion != configuration.getSchemaVersion()) {
                if (existing.schemaVersion > configuration.getSchemaVersion()) {
                    throw new IllegalArgumentException("Provided schema version " + configuration.getSchemaVersion()
                            + " is less than last set version " + existing.schemaVersion + ".");
                }
                // A missing migration gives IllegalStateException here, where Realm throws
                // RealmMigrationNeededException.
                if (configuration.getMigration() == null) {
                    throw new IllegalStateException("Migration is required due to the following errors:\n- Schema version changed from "
                            + existing.schemaVersion + " to " + configuration.getSchemaVersion());
                }
                DynamicRealm dynamicRealm = new DynamicRealm(store);
                store.begin();
                try {
                    configuration.getMigration().migrate(dynamicRealm, existing.schemaVersion, configuration.getSchemaVersion());
                    store.schemaVersion = configuration.getSchemaVersion();
                    store.commit();
                } catch (RuntimeException e) {
                    store.cancel();
                    throw e;
                }
            }
            store.openInstances++;
        }
        return new Realm(configuration, store);
    }

    public static int getGlobalInstanceCount(RealmConfiguration configuration) {
        synchronized (Realm.class) {
            InMemoryStore store = InMemoryStore.get(configuration.getPath());
            return store == null ? 0 : store.openInstances;
        }
    }

    public static boolean deleteRealm(RealmConfiguration configuration) {
        synchronized (Realm.class) {
            return InMemoryStore.delete(configuration.getPath());
        }
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public String getPath() {
        return configuration.getPath();
    }

    public long getVersion() {
        return store.schemaVersion;
    }

    public void close() {
        synchronized (Realm.class) {
            if (!closed) {
                closed = true;
                if (store.isInTransaction()) {
                    store.cancel();
                }
                store.openInstances--;
            }
        }
    }

    public boolean isClosed() {
        return closed;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    /** Brings this instance up to date; the in-memory store is always current. */
    public void refresh() {
        // Realm rejects refresh inside a write transaction; this stub only checks that the
        // instance is open.
        checkOpen();
    }

    /** Realm-level listeners are not kept by the in-memory store, so there is none to remove. */
    public void removeAllChangeListeners() {
        checkOpen();
    }

    public boolean isEmpty() {
        checkOpen();
        synchronized (store) {
            for (List<Object> table : store.tables.values()) {
                if (!table.isEmpty()) {
                    return false;
                }
            }
            return true;
        }
    }

    // ---- transactions

    public void beginTransaction() {
        checkOpen();
        store.begin();
    }

    public void commitTransaction() {
        checkOpen();
        store.commit();
    }

    public void cancelTransaction() {
        checkOpen();
        store.cancel();
    }

    public boolean isInTransaction() {
        return !closed && store.isInTransaction();
    }

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            if (e instanceof Error) {
                throw (Error) e;
            }
            throw new RuntimeException(e);
        }
    }

    /** Runs the transaction at once; the outcome is reported later on the main thread, as Realm does. */
    public void executeTransactionAsync(Transaction transaction, final Transaction.OnSuccess onSuccess,
                                        final Transaction.OnError onError) {
        // The transaction runs on the calling thread with this same instance, so the caller blocks
        // until it commits; Realm runs it on a background thread with its own instance and returns
        // a RealmAsyncTask.
        Throwable failure = null;
        try {
            executeTransaction(transaction);
        } catch (RuntimeException e) {
            failure = e;
        }
        final Throwable error = failure;
        // Callbacks go to the main looper whichever thread called, while Realm delivers them on
        // the calling thread's looper.
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    if (onSuccess != null) {
                        onSuccess.onSuccess();
                    }
                } else if (onError != null) {
                    onError.onError(error);
                }
            }
        });
    }

    // ---- queries

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, store, InMemoryStore.tableName(clazz), false);
    }

    // ---- writes

    public <E extends RealmModel> E createObject(Class<E> clazz) {
        checkOpen();
        store.checkInTransaction();
        if (InMemoryStore.primaryKey(clazz) != null) {
            throw new IllegalArgumentException("'" + clazz.getSimpleName()
                    + "' has a primary key, use 'createObject(Class<E>, Object)' instead.");
        }
        E object = clazz.cast(InMemoryStore.newInstance(clazz));
        store.add(object);
        return object;
    }

    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkOpen();
        store.checkInTransaction();
        java.lang.reflect.Field pk = InMemoryStore.primaryKey(clazz);
        if (pk == null) {
            throw new IllegalStateException("'" + clazz.getSimpleName() + "' has no primary key defined.");
        }
        if (store.findByPrimaryKey(clazz, pk, primaryKeyValue) != null) {
            throw new io.realm.exceptions.RealmPrimaryKeyConstraintException("Value already exists: " + primaryKeyValue);
        }
        E object = clazz.cast(InMemoryStore.newInstance(clazz));
        InMemoryStore.set(object, pk, primaryKeyValue);
        store.add(object);
        return object;
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        checkObject(object);
        return store.copyIn(object, false, new IdentityHashMap<Object, Object>());
    }

    public <E extends RealmModel> List<E> copyToRealm(Iterable<E> objects) {
        List<E> result = new ArrayList<>();
        IdentityHashMap<Object, Object> done = new IdentityHashMap<>();
        for (E object : objects) {
            checkObject(object);
            result.add(store.copyIn(object, false, done));
        }
        return result;
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkObject(object);
        return store.copyIn(object, true, new IdentityHashMap<Object, Object>());
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> result = new ArrayList<>();
        IdentityHashMap<Object, Object> done = new IdentityHashMap<>();
        for (E object : objects) {
            checkObject(object);
            result.add(store.copyIn(object, true, done));
        }
        return result;
    }

    public void insert(RealmModel object) {
        copyToRealm(object);
    }

    /** An object without a @PrimaryKey has nothing to update by: it is inserted, as Realm does. */
    public void insertOrUpdate(RealmModel object) {
        if (object != null && InMemoryStore.primaryKey(object.getClass()) == null) {
            copyToRealm(object);
        } else {
            copyToRealmOrUpdate(object);
        }
    }

    public void insertOrUpdate(java.util.Collection<? extends RealmModel> objects) {
        for (RealmModel object : objects) {
            insertOrUpdate(object);
        }
    }

    private void checkObject(Object object) {
        checkOpen();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        store.checkInTransaction();
    }

    public <E extends RealmModel> E copyFromRealm(E object) {
        checkOpen();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied from Realm.");
        }
        if (!RealmObject.isValid(object)) {
            throw new IllegalArgumentException("RealmObject is not valid, so it cannot be copied.");
        }
        return InMemoryStore.copyOut(object, new IdentityHashMap<Object, Object>());
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        checkOpen();
        if (objects == null) {
            return new ArrayList<>(0);
        }
        List<E> result = new ArrayList<>();
        IdentityHashMap<Object, Object> done = new IdentityHashMap<>();
        for (E object : objects) {
            result.add(InMemoryStore.copyOut(object, done));
        }
        return result;
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkOpen();
        store.checkInTransaction();
        for (Object o : store.snapshotOf(InMemoryStore.tableName(clazz))) {
            store.remove(o);
        }
    }

    public void deleteAll() {
        checkOpen();
        store.checkInTransaction();
        synchronized (store) {
            for (List<Object> table : store.tables.values()) {
                for (Object o : new ArrayList<>(table)) {
                    store.remove(o);
                }
            }
        }
    }

    public RealmSchema getSchema() {
        return store.schema;
    }
}
