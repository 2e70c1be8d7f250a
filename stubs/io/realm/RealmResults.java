// Stand-in for Realm Java's RealmResults: a live query result with change listeners and an RxJava 1 stream.
package io.realm;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

public class RealmResults<E> extends OrderedRealmCollectionImpl<E> {

    RealmResults(RealmQuery<E> query, String[] sortFields, Sort[] sortOrders) {
        super(query, sortFields, sortOrders);
    }

    /**
     * Fixed at true, like load(), while Realm gives false for an async query not yet done, and its
     * load() blocks until it is.
     */
    public boolean isLoaded() {
        return true;
    }

    public boolean load() {
        return true;
    }

    public void addChangeListener(final RealmChangeListener<RealmResults<E>> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        query.store.addListener(new InMemoryStore.Listener(query.table, this, listener, new Runnable() {
            @Override
            public void run() {
                listener.onChange(RealmResults.this);
            }
        }));
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        query.store.removeListener(this, listener);
    }

    public void removeAllChangeListeners() {
        query.store.removeListener(this, null);
    }

    /** Emits this result now and again after each committed change to its table. */
    public Observable<RealmResults<E>> asObservable() {
        return Observable.create(new Observable.OnSubscribe<RealmResults<E>>() {
            @Override
            public void call(final Subscriber<? super RealmResults<E>> subscriber) {
                final RealmChangeListener<RealmResults<E>> listener = new RealmChangeListener<RealmResults<E>>() {
                    @Override
                    public void onChange(RealmResults<E> element) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(element);
                        }
                    }
                };
                addChangeListener(listener);
                subscriber.add(Subscriptions.create(new Action0() {
                    @Override
                    public void call() {
                        removeChangeListener(listener);
                    }
                }));
                subscriber.onNext(RealmResults.this);
            }
        });
    }
}
