// Stand-in for Realm Java's DynamicRealmObject: reads a stored object's fields by name.
package io.realm;

public class DynamicRealmObject extends RealmObject {

    final InMemoryStore store;
    final Object target;

    DynamicRealmObject(InMemoryStore store, Object target) {
        this.store = store;
        this.target = target;
    }

    @SuppressWarnings("unchecked")
    public <E> E get(String fieldName) {
        return (E) InMemoryStore.get(target, fieldName);
    }

    public String getType() {
        return InMemoryStore.tableName(target.getClass());
    }

    void delete() {
        store.checkInTransaction();
        store.remove(target);
    }

    @Override
    public boolean equals(Object o) {
        // Equality is identity of the stored object; Realm compares Realm path, table and row
        // instead.
        return o instanceof DynamicRealmObject && ((DynamicRealmObject) o).target == target;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(target);
    }
}
