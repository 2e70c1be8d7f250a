// Stand-in for Realm Java's DynamicRealm: the string-keyed view of the in-memory store that migrations get.
package io.realm;

public class DynamicRealm {

    final InMemoryStore store;
    private final Realm realm;

    DynamicRealm(InMemoryStore store) {
        this.store = store;
        this.realm = new Realm(null, store);
    }

    public RealmSchema getSchema() {
        return store.schema;
    }

    public long getVersion() {
        return store.schemaVersion;
    }

    public RealmQuery<DynamicRealmObject> where(String className) {
        if (!store.schema.contains(className)) {
            throw new IllegalArgumentException("Class does not exist in the Realm and cannot be queried: " + className);
        }
        return new RealmQuery<>(realm, store, className, true);
    }
}
