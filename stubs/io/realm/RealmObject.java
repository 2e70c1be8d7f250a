// Stand-in for Realm Java's RealmObject: base class and static helpers for models kept in the in-memory store.
package io.realm;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

public abstract class RealmObject implements RealmModel {

    public final void deleteFromRealm() {
        deleteFromRealm(this);
    }

    public static <E extends RealmModel> void deleteFromRealm(E object) {
        if (object instanceof DynamicRealmObject) {
            ((DynamicRealmObject) object).delete();
            return;
        }
        InMemoryStore store = InMemoryStore.storeOf(object);
        if (store == null) {
            if (InMemoryStore.DELETED.contains(object)) {
                throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
            }
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        store.checkInTransaction();
        store.remove(object);
    }

    public final boolean isValid() {
        return isValid(this);
    }

    /** Unmanaged objects are valid; managed ones until they are deleted. */
    public static <E extends RealmModel> boolean isValid(E object) {
        if (object instanceof DynamicRealmObject) {
            return !InMemoryStore.DELETED.contains(((DynamicRealmObject) object).target);
        }
        return !InMemoryStore.DELETED.contains(object);
    }

    public final boolean isManaged() {
        return isManaged(this);
    }

    public static <E extends RealmModel> boolean isManaged(E object) {
        return InMemoryStore.storeOf(object) != null;
    }

    /**
     * Fixed at true in this stub, while Realm gives false for an object from an async query that
     * has not loaded yet.
     */
    public final boolean isLoaded() {
        return true;
    }

    @SuppressWarnings("unchecked")
    public final <E extends RealmModel> void addChangeListener(final RealmChangeListener<E> listener) {
        addChangeListener((E) this, listener);
    }

    /**
     * A null listener is not rejected here, whereas Realm throws IllegalArgumentException.
     */
    @SuppressWarnings("unchecked")
    public static <E extends RealmModel> void addChangeListener(final E object, final RealmChangeListener<E> listener) {
        InMemoryStore store = InMemoryStore.storeOf(object);
        if (store == null) {
            throw new IllegalArgumentException("Cannot add listener from this unmanaged RealmObject (created outside of Realm)");
        }
        store.addListener(new InMemoryStore.Listener(InMemoryStore.tableName(object.getClass()), object, listener, new Runnable() {
            @Override
            public void run() {
                listener.onChange(object);
            }
        }));
    }

    /**
     * An unmanaged object is silently ignored here, while Realm throws IllegalArgumentException.
     */
    public static <E extends RealmModel> void removeChangeListener(E object, RealmChangeListener<E> listener) {
        InMemoryStore store = InMemoryStore.storeOf(object);
        if (store != null) {
            store.removeListener(object, listener);
        }
    }

    public final <E extends RealmObject> Observable<E> asObservable() {
        return asObservable(this);
    }

    /** Emits the object now and again after each committed change to its table. */
    @SuppressWarnings("unchecked")
    public static <E extends RealmModel> Observable<E> asObservable(final RealmModel object) {
        // For an unmanaged object this emits the object once and never again, while Realm refuses
        // to make an Observable from an unmanaged object.
        return Observable.create(new Observable.OnSubscribe<E>() {
            @Override
            public void call(final Subscriber<? super E> subscriber) {
                final InMemoryStore store = InMemoryStore.storeOf(object);
                if (store != null) {
                    final RealmChangeListener<RealmModel> listener = new RealmChangeListener<RealmModel>() {
                        @Override
                        public void onChange(RealmModel element) {
                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onNext((E) element);
                            }
                        }
                    };
                    addChangeListener(object, listener);
                    subscriber.add(Subscriptions.create(new Action0() {
                        @Override
                        public void call() {
                            store.removeListener(object, listener);
                        }
                    }));
                }
                subscriber.onNext((E) object);
            }
        });
    }
}
