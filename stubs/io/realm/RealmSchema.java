// Stand-in for Realm Java's RealmSchema: the class list of the in-memory store, as migrations edit it.
package io.realm;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RealmSchema {

    private final InMemoryStore store;
    private final Map<String, RealmObjectSchema> classes = new LinkedHashMap<>();

    RealmSchema(InMemoryStore store) {
        this.store = store;
    }

    /** A class is known once declared here or once objects of it are stored (its fields then come from the model). */
    public RealmObjectSchema get(String className) {
        // A class with no stored objects that was never created here gives null, while Realm finds
        // every class in its schema.
        synchronized (store) {
            RealmObjectSchema schema = classes.get(className);
            if (schema == null) {
                List<Object> table = store.tables.get(className);
                if (table != null && !table.isEmpty()) {
                    schema = new RealmObjectSchema(store, className);
                    for (java.lang.reflect.Field f : InMemoryStore.fields(table.get(0).getClass())) {
                        schema.fields.put(f.getName(), new RealmObjectSchema.FieldInfo(f.getType()));
                    }
                    classes.put(className, schema);
                }
            }
            return schema;
        }
    }

    public RealmObjectSchema create(String className) {
        synchronized (store) {
            if (className == null || className.isEmpty()) {
                throw new IllegalArgumentException("Null or empty class names are not allowed");
            }
            if (get(className) != null) {
                throw new IllegalArgumentException("Class already exists: " + className);
            }
            RealmObjectSchema schema = new RealmObjectSchema(store, className);
            classes.put(className, schema);
            store.table(className);
            return schema;
        }
    }

    public boolean contains(String className) {
        return get(className) != null;
    }

    public void remove(String className) {
        synchronized (store) {
            classes.remove(className);
            store.tables.remove(className);
        }
    }
}
