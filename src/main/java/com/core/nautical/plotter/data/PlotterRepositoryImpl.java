/*
 * Realm-backed store for plotter traces that exposes each operation as a cold Observable, which
 * does its work only when subscribed. Each operation opens its own Realm from RealmProvider, runs
 * a query or a transaction, closes that Realm and emits a single value; only stopObservingPlotters
 * calls onCompleted. Reads skip traces with an empty uuid and copy results out of Realm so they
 * remain usable after close(). Adding traces goes through checkLimit, which counts traces not
 * marked removed against the CloudLimits maximum and throws TooManyPlottersException when that
 * maximum is exceeded.
 */
package com.core.nautical.plotter.data;

import com.core.nautical.account.CloudLimits;
import com.core.nautical.plotter.create.model.PlotterTraceRealm;
import com.core.nautical.realm.RealmProvider;
import com.core.nautical.realm.ValueHolder;
import com.core.nautical.route.error.TooManyPlottersException;
import com.core.nautical.util.TextMessage;

import io.realm.Realm;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class PlotterRepositoryImpl implements PlotterRepository {
    /**
     * Read on every checkLimit call, so a changed limit applies from the next write.
     */
    private CloudLimits limitProvider;

    public PlotterRepositoryImpl(CloudLimits limitProvider) {
        this.limitProvider = limitProvider;
    }

    @Override
    public Observable<List<PlotterTraceRealm>> observePlotters(boolean registerListener) {
        return Observable.create(
                new Observable.OnSubscribe<List<PlotterTraceRealm>>() {
                    @Override
                    public void call(Subscriber<? super List<PlotterTraceRealm>> s) {
                        // The Realm is opened inside call(), so it belongs to whichever thread
                        // subscribes; Realm instances must stay on the thread that opened them.
                        Realm localRealm = RealmProvider.getRealm();

                        // copies the results out of the realm so they stay usable after close()
                        ValueHolder<List<PlotterTraceRealm>> valueHolder = new ValueHolder<List<PlotterTraceRealm>>() {
                            @Override
                            public void execute(Realm realm) {
                                setValue(
                                        realm.copyFromRealm(
                                                realm
                                                        .where(PlotterTraceRealm.class)
                                                        .notEqualTo("uuid", "")
                                                        .findAll()
                                        )
                                );
                            }
                        };

                        // The query runs through executeTransaction, so ValueHolder, being a
                        // Realm.Transaction, can capture the copied list.
                        localRealm.executeTransaction(valueHolder);

                        localRealm.close();

                        // Emits one list, which can be empty, and no onCompleted.
                        s.onNext(valueHolder.getValue());
                    }
                }
        );
    }

    @Override
    public Observable<List<PlotterTraceRealm>> getPlotters() {
        // Gives a single snapshot per subscription, the same as observePlotters(false).
        return observePlotters(false);
    }

    @Override
    public Observable<Integer> countPlotters() {
        return Observable.create(
                new Observable.OnSubscribe<Integer>() {
                    @Override
                    public void call(Subscriber<? super Integer> subscriber) {
                        Realm localRealm = RealmProvider.getRealm();

                        // Runs without a transaction. It counts every trace with a non-empty uuid,
                        // including those marked removed, whereas checkLimit counts only removed
                        // == false, so the two numbers can differ.
                        Long plotterCount = localRealm
                                .where(PlotterTraceRealm.class)
                                .notEqualTo("uuid", "")
                                .count();

                        localRealm.close();

                        // Converting the Long to int would wrap around past Integer.MAX_VALUE.
                        subscriber.onNext(plotterCount.intValue());
                    }
                }
        );
    }

    @Override
    public Observable<PlotterTraceRealm> getPlotter(final String uuid) {
        return Observable.create(
                new Observable.OnSubscribe<PlotterTraceRealm>() {
                    @Override
                    public void call(Subscriber<? super PlotterTraceRealm> subscriber) {
                        Realm localRealm = RealmProvider.getRealm();

                        ValueHolder<PlotterTraceRealm> valueHolder = new ValueHolder<PlotterTraceRealm>() {
                            @Override
                            public void execute(Realm realm) {
                                // findFirst returns null when no trace has this uuid, and
                                // copyFromRealm rejects null, so a missing uuid makes the
                                // transaction throw instead of emitting null.
                                setValue(
                                        realm.copyFromRealm(
                                                realm.where(PlotterTraceRealm.class)
                                                        .equalTo("uuid", uuid)
                                                        .findFirst()
                                        )
                                );
                            }
                        };

                        // The finally block closes the Realm even when the transaction throws, and
                        // onNext is reached only on success.
                        try {
                            localRealm.executeTransaction(valueHolder);
                        } finally {
                            localRealm.close();
                        }

                        subscriber.onNext(valueHolder.getValue());
                    }
                }
        );
    }

    @Override
    public Observable<TextMessage> addPlotter(final PlotterTraceRealm plotter) {
        return Observable.create(
                new Observable.OnSubscribe<TextMessage>() {
                    @Override
                    public void call(Subscriber<? super TextMessage> subscriber) {
                        Realm localRealm = RealmProvider.getRealm();

                        try {
                            localRealm.executeTransaction(
                                    new Realm.Transaction() {
                                        @Override
                                        public void execute(Realm realm) {
                                            // The check runs inside the write transaction, so a
                                            // thrown TooManyPlottersException cancels it and
                                            // nothing is saved. For example, with a limit of 5 and
                                            // 5 traces not removed, 5 + 1 > 5 throws. This applies
                                            // even when the trace's key already exists and the
                                            // write would only update a row.
                                            checkLimit(realm, 1);
                                            // A trace whose primary key already exists replaces
                                            // that row instead of adding a new one.
                                            realm.copyToRealmOrUpdate(plotter);
                                        }
                                    }
                            );
                        } finally {
                            localRealm.close();
                        }

                        subscriber.onNext(new TextMessage("Creating plotter operation finished"));
                    }
                }
        );
    }

    @Override
    public Observable<TextMessage> removePlotter(final String uuid) {
        return Observable.create(
                new Observable.OnSubscribe<TextMessage>() {
                    @Override
                    public void call(Subscriber<? super TextMessage> subscriber) {
                        Realm localRealm = RealmProvider.getRealm();

                        localRealm.executeTransaction(
                                new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        // findFirst returns null for an unknown uuid, so the
                                        // setter below would throw a NullPointerException inside
                                        // the transaction.
                                        PlotterTraceRealm plotter = realm
                                                .where(PlotterTraceRealm.class)
                                                .equalTo("uuid", uuid)
                                                .findFirst();

                                        // Soft delete: the row is kept but flagged and
                                        // re-timestamped. checkLimit stops counting it, while the
                                        // uuid-filtered reads still return it.
                                        plotter.setRemoved(true);
                                        plotter.setTimestamp(System.currentTimeMillis());
                                    }
                                }
                        );

                        localRealm.close();

                        subscriber.onNext(new TextMessage("Removing plotter finished"));
                    }
                }
        );
    }

    @Override
    public Observable<TextMessage> renamePlotter(final String uuid, final String newName) {
        return Observable.create(
                new Observable.OnSubscribe<TextMessage>() {
                    @Override
                    public void call(Subscriber<? super TextMessage> subscriber) {
                        Realm localRealm = RealmProvider.getRealm();

                        localRealm.executeTransaction(
                                new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        // As in removePlotter, an unknown uuid leaves plotter null
                                        // and the setter throws inside the transaction.
                                        PlotterTraceRealm plotter = realm
                                                .where(PlotterTraceRealm.class)
                                                .equalTo("uuid", uuid)
                                                .findFirst();

                                        plotter.setName(newName);
                                        // Renaming also refreshes the timestamp.
                                        plotter.setTimestamp(System.currentTimeMillis());
                                    }
                                }
                        );

                        localRealm.close();

                        subscriber.onNext(new TextMessage("Name updated successfully"));
                    }
                }
        );
    }

    @Override
    public Observable<TextMessage> updatePlotters(final List<PlotterTraceRealm> plotters) {
        return Observable.create(
                new Observable.OnSubscribe<TextMessage>() {
                    @Override
                    public void call(Subscriber<? super TextMessage> subscriber) {
                        Realm localRealm = RealmProvider.getRealm();

                        try {
                            localRealm.executeTransaction(
                                    new Realm.Transaction() {
                                        @Override
                                        public void execute(Realm realm) {
                                            // All traces are merged in one transaction by primary
                                            // key before any limit check.
                                            realm.copyToRealmOrUpdate(plotters);
                                        }
                                    }
                            );

                            // Runs after the commit and outside any transaction, with nothing
                            // added to the count. For example, a limit of 10 with 12 traces not
                            // removed throws here, the 12 traces stay stored, and the success
                            // message is not emitted.
                            checkLimit(localRealm);
                        } finally {
                            localRealm.close();
                        }

                        subscriber.onNext(new TextMessage("Updating plotters operation finished"));
                    }
                }
        );
    }

    @Override
    public Observable<TextMessage> stopObservingPlotters() {
        return Observable.create(
                new Observable.OnSubscribe<TextMessage>() {
                    @Override
                    public void call(Subscriber<? super TextMessage> subscriber) {
                        // Emits a message and completes without touching Realm or any stored
                        // state.
                        subscriber.onNext(new TextMessage("Plotter data listener unregistered"));
                        subscriber.onCompleted();
                    }
                }
        );
    }

    /**
     * Hard delete, unlike removePlotter: matching rows are erased, and an unknown uuid simply
     * matches nothing.
     */
    public Observable<TextMessage> deletePlotters(final List<String> uuids) {
        return Observable.create(
                new Observable.OnSubscribe<TextMessage>() {
                    @Override
                    public void call(Subscriber<? super TextMessage> subscriber) {
                        Realm localRealm = RealmProvider.getRealm();

                        localRealm.executeTransaction(
                                new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        // Every deletion shares one transaction, so all of them
                                        // are committed together.
                                        for (String uuid : uuids) {
                                            realm.where(PlotterTraceRealm.class)
                                                    .equalTo("uuid", uuid)
                                                    .findAll()
                                                    .deleteAllFromRealm();
                                        }
                                    }
                                }
                        );

                        localRealm.close();

                        subscriber.onNext(new TextMessage("Deleting plotters from local db finished"));
                    }
                }
        );
    }

    /**
     * Checks the current count on its own, as used after a batch has already been written.
     */
    private void checkLimit(Realm realm) {
        checkLimit(realm, 0);
    }

    // throws when the non-removed plotters plus the additional ones exceed the account limit
    private void checkLimit(Realm realm, int additional) {
        int limit = limitProvider.getPlotterCountLimit();
        long currentCount = realm.where(PlotterTraceRealm.class)
                .equalTo("removed", false)
                .count();

        // For example, with a limit of 3 and 3 traces not removed, additional 1 gives 4 > 3 and
        // throws, while additional 0 passes because 3 > 3 is false.
        if (currentCount + additional > limit) {
            throw new TooManyPlottersException(limit);
        }
    }
}
