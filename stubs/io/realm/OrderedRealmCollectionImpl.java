// Stand-in for Realm Java's OrderedRealmCollectionImpl: the live, ordered view that RealmResults builds on.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps only a query and an optional sort, and re-runs both on every get, size, first, last and
 * iteration, so each call scans the whole table; Realm instead holds a native result set that it
 * updates when data changes. The iterator wraps every element up front.
 */
public abstract class OrderedRealmCollectionImpl<E> extends AbstractList<E> {

    final RealmQuery<E> query;
    final String[] sortFields;
    final Sort[] sortOrders;

    OrderedRealmCollectionImpl(RealmQuery<E> query, String[] sortFields, Sort[] sortOrders) {
        this.query = query;
        this.sortFields = sortFields;
        this.sortOrders = sortOrders;
    }

    /** Re-runs the query on each read, so the collection stays live. */
    List<Object> current() {
        List<Object> objects = query.evaluate();
        if (sortFields != null) {
            RealmQuery.sort(objects, sortFields, sortOrders);
        }
        return objects;
    }

    @SuppressWarnings("unchecked")
    E wrap(Object object) {
        return (E) (query.dynamic ? new DynamicRealmObject(query.store, object) : object);
    }

    @Override
    public E get(int location) {
        return wrap(current().get(location));
    }

    @Override
    public int size() {
        return current().size();
    }

    /** Iterates over a snapshot, so deleting while iterating is safe. */
    @Override
    public Iterator<E> iterator() {
        List<E> snapshot = new ArrayList<>();
        for (Object object : current()) {
            snapshot.add(wrap(object));
        }
        return snapshot.iterator();
    }

    public E first() {
        List<Object> objects = current();
        if (objects.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return wrap(objects.get(0));
    }

    public E first(E defaultValue) {
        List<Object> objects = current();
        return objects.isEmpty() ? defaultValue : wrap(objects.get(0));
    }

    public E last() {
        List<Object> objects = current();
        if (objects.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return wrap(objects.get(objects.size() - 1));
    }

    public RealmResults<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return new RealmResults<>(query, new String[]{fieldName}, new Sort[]{sortOrder});
    }

    public boolean deleteAllFromRealm() {
        query.store.checkInTransaction();
        List<Object> objects = current();
        for (Object object : objects) {
            query.store.remove(object);
        }
        return !objects.isEmpty();
    }

    public void deleteFromRealm(int location) {
        query.store.checkInTransaction();
        query.store.remove(current().get(location));
    }

    public boolean isValid() {
        return !query.realm.isClosed();
    }

    public boolean isManaged() {
        return true;
    }
}
