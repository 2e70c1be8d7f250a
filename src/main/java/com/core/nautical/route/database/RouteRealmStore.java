/*
 * Stores route summaries (NauticalRouteCache) and their coordinate details
 * (NauticalRouteCoordsCache) in Realm, keyed by uuid, and exposes every repository operation as a
 * cold RxJava Observable whose work runs only on subscription. Most operations open a Realm, run
 * one transaction, close the Realm and emit either a status message or detached copies of the
 * stored objects. Reads pass their results out of the transaction through a ValueHolder. Removal
 * is soft: a removed flag plus a fresh timestamp, while deleteRoutes and deleteRouteDetails erase
 * rows. The route count limit from CloudLimits is enforced by checkRouteLimit on creation, on copy
 * and after bulk updates.
 */
package com.core.nautical.route.database;

import com.core.nautical.account.CloudLimits;
import com.core.nautical.location.GeoPosition;
import com.core.nautical.realm.RealmProvider;
import com.core.nautical.realm.ValueHolder;
import com.core.nautical.route.DateFormatter;
import com.core.nautical.route.PolylineEncoder;
import com.core.nautical.route.RouteCopyNamer;
import com.core.nautical.route.RouteRepository;
import com.core.nautical.route.error.TooManyRoutesException;
import com.core.nautical.route.firebase.INauticalRouteDetail;
import com.core.nautical.route.firebase.model.INauticalRoute;
import com.core.nautical.route.firebase.model.NauticalRouteCache;
import com.core.nautical.route.firebase.model.NauticalRouteCoordsCache;
import com.core.nautical.util.TextMessage;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.RealmModel;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import rx.Observable;
import rx.Subscriber;

public class RouteRealmStore implements RouteRepository {

    /**
     * Supplies the route count limit; it is read only by checkRouteLimit.
     */
    private CloudLimits config;
    /**
     * Turns a creation timestamp into the default name of a new route in buildRouteCache.
     */
    private DateFormatter nameGenerator;
    /**
     * Encodes a list of positions into the single coordinate string stored on a details record;
     * package-visible rather than private.
     */
    PolylineEncoder coordsConverter;
    /**
     * Rewrites detached copies of a route and its details with the new uuid and timestamp in
     * createRouteCopy.
     */
    private RouteCopyNamer routeCopier;


    public RouteRealmStore(CloudLimits limits) {
        this.config = limits;
        nameGenerator = new DateFormatter();
        coordsConverter = new PolylineEncoder();
        routeCopier = new RouteCopyNamer();
    }

    // Opens a realm instance and prepares it before use.
    private Realm openRealm() {
        // refresh brings this instance up to the latest committed data, and removing change
        // listeners clears any callbacks left registered on the shared instance before the caller
        // starts its transaction.
        Realm realm = RealmProvider.getRealm();
        realm.refresh();
        realm.removeAllChangeListeners();
        return realm;
    }


    @Override
    public Observable<List<INauticalRoute>> getRouteList(final Sort sortOrder, final boolean includeRemoved) {
        return Observable.create(new Observable.OnSubscribe<List<INauticalRoute>>() {
            @Override
            public void call(Subscriber<? super List<INauticalRoute>> subscriber) {

                List<INauticalRoute> result = null;
                Realm realm = openRealm();
                ValueHolder<List<INauticalRoute>> holder = new ValueHolder<List<INauticalRoute>>() {
                    @Override
                    public void execute(Realm realm) {
                        // Takes every summary whose uuid is not the empty string, ordered by
                        // timestamp in the caller's direction. Removed entries are not filtered
                        // out by this query.
                        RealmResults<NauticalRouteCache> all = realm.where(NauticalRouteCache.class).notEqualTo("uuid", "").findAllSorted("timestamp", sortOrder);
                        List<INauticalRoute> list = new ArrayList<>();
                        for (NauticalRouteCache item :all) {
                            // copyFromRealm detaches each object, so the list stays readable after
                            // realm.close() below; live results would become invalid once the
                            // Realm closes.
                            list.add(realm.copyFromRealm(item));
                        }
                        setValue(list);
                    }
                };
                // The holder runs as the transaction body, and its value is read only after the
                // transaction returns.
                realm.executeTransaction(holder);

                result = holder.getValue();

                realm.close();

                // Emits one list, empty when nothing matches; onCompleted is not called here.
                subscriber.onNext(result);
            }
        });
    }

    @Override
    public Observable<TextMessage> removeRoute(final String uuid, final long timestamp) {
        return Observable.create(new Observable.OnSubscribe<TextMessage>() {
            @Override
            public void call(Subscriber<? super TextMessage> subscriber) {
                Realm realm = openRealm();

                try {
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // Only the first match is soft-removed; the row stays stored with
                            // removed set to true and the caller's timestamp, so later reads still
                            // return it.
                            RealmResults<NauticalRouteCache> list = realm.where(NauticalRouteCache.class).equalTo("uuid", uuid).findAll();
                            if (!list.isEmpty()) {
                                NauticalRouteCache cObject = list.first();
                                cObject.setRemoved(true);
                                cObject.setTimestamp(timestamp);
                            }
                        }
                    });
                } finally {
                    // Closing in finally releases the Realm even when the transaction throws; the
                    // exception then skips the onNext below.
                    realm.close();
                }

                // The success message is emitted even when no record had this uuid.
                subscriber.onNext(new TextMessage("Route removed"));
            }
        });
    }


    @Override
    public Observable<TextMessage> removeRouteDetails(final String uuid, final long timestamp) {
        return Observable.create(new Observable.OnSubscribe<TextMessage>() {
            @Override
            public void call(Subscriber<? super TextMessage> subscriber) {
                Realm realm = openRealm();
                try {
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // Same soft removal as removeRoute, applied to the coordinate record
                            // that shares the route's uuid.
                            RealmResults<NauticalRouteCoordsCache> list = realm.where(NauticalRouteCoordsCache.class).equalTo("uuid", uuid).findAll();
                            if (!list.isEmpty()) {
                                NauticalRouteCoordsCache cObject = list.first();
                                cObject.setRemoved(true);
                                cObject.setTimestamp(timestamp);
                            }
                        }
                    });
                } finally {
                    realm.close();
                }
                subscriber.onNext(new TextMessage("Route details removed"));
            }
        });
    }

    @Override
    public Observable<INauticalRoute> getRoute(final String uuid) {
        return Observable.create(new Observable.OnSubscribe<INauticalRoute>() {
            @Override
            public void call(Subscriber<? super INauticalRoute> subscriber) {
                INauticalRoute result = null;
                Realm realm = openRealm();
                ValueHolder<INauticalRoute> holder = new ValueHolder<INauticalRoute>() {
                    @Override
                    public void execute(Realm realm) {
                        // findFirst yields null when no summary has this uuid; the holder then
                        // carries null and the subscriber receives null rather than an error.
                        NauticalRouteCache item = (NauticalRouteCache) realm.where(NauticalRouteCache.class).equalTo("uuid", uuid).findFirst();
                        if (item == null) {
                            setValue(null);
                        } else {
                            setValue(realm.copyFromRealm(item));
                        }

                    }
                };
                realm.executeTransaction(holder);

                result = holder.getValue();

                realm.close();

                subscriber.onNext(result);
            }
        });
    }

    @Override
    public Observable<List<INauticalRouteDetail>> getAllRouteDetails() {
        return Observable.create(new Observable.OnSubscribe<List<INauticalRouteDetail>>() {
            @Override
            public void call(Subscriber<? super List<INauticalRouteDetail>> subscriber) {
                List<INauticalRouteDetail> result = null;
                Realm realm = openRealm();
                ValueHolder<List<INauticalRouteDetail>> holder = new ValueHolder<List<INauticalRouteDetail>>() {
                    @Override
                    public void execute(Realm realm) {
                        // Copies the whole result set out of Realm in one call, then widens each
                        // element to the interface type for the returned list.
                        List<NauticalRouteCoordsCache> list = realm.copyFromRealm(realm.where(NauticalRouteCoordsCache.class).notEqualTo("uuid", "").findAll());
                        List<INauticalRouteDetail> list2 = new ArrayList<>();
                        for (NauticalRouteCoordsCache item : list) {
                            list2.add(item);
                        }
                        setValue(list2);
                    }
                };
                realm.executeTransaction(holder);

                result = holder.getValue();

                realm.close();

                subscriber.onNext(result);
            }
        });

    }

    @Override
    public Observable<INauticalRouteDetail> getRouteDetailData(final String uuid) {
        return Observable.create(new Observable.OnSubscribe<INauticalRouteDetail>() {
            @Override
            public void call(Subscriber<? super INauticalRouteDetail> subscriber) {
                INauticalRouteDetail result = null;
                Realm realm = openRealm();
                ValueHolder<INauticalRouteDetail> holder = new ValueHolder<INauticalRouteDetail>() {
                    @Override
                    public void execute(Realm realm) {
                        // A missing uuid gives null, which is passed through to the subscriber
                        // unchanged.
                        NauticalRouteCoordsCache cache = realm.where(NauticalRouteCoordsCache.class).equalTo("uuid", uuid).findFirst();
                        if (cache == null) {
                            setValue(null);
                        } else {
                            setValue(realm.copyFromRealm(cache));
                        }

                    }
                };
                realm.executeTransaction(holder);

                result = holder.getValue();

                realm.close();

                subscriber.onNext(result);
            }
        });
    }

    @Override
    public Observable<TextMessage> updateRouteName(final String uuid, final String name, final long timestamp) {
        return Observable.create(new Observable.OnSubscribe<TextMessage>() {
            @Override
            public void call(Subscriber<? super TextMessage> subscriber) {
                Realm realm = openRealm();

                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // A missing uuid leaves the store untouched, yet the success message is
                        // still emitted.
                        NauticalRouteCache cache = realm.where(NauticalRouteCache.class).equalTo("uuid", uuid).findFirst();
                        if (cache != null) {
                            cache.setName(name);
                            cache.setTimestamp(timestamp);
                        }
                    }
                });
                realm.close();

                subscriber.onNext(new TextMessage("Name has been changed"));
            }
        });
    }


    @Override
    public Observable<TextMessage> setRouteCoordinates(final String uuid, final List<? extends GeoPosition> coords, final long timestamp) {
        return Observable.create(new Observable.OnSubscribe<TextMessage>() {
            @Override
            public void call(Subscriber<? super TextMessage> subscriber) {
                Realm realm = openRealm();

                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // The cast is redundant since findFirst is already typed; without a
                        // details record for this uuid the transaction commits with no change.
                        NauticalRouteCoordsCache coordsObject = (NauticalRouteCoordsCache) realm.where(NauticalRouteCoordsCache.class).equalTo("uuid", uuid).findFirst();
                        if (coordsObject == null) {
                            return;
                        }
                        // The whole stored coordinate string is replaced by the encoding of the
                        // full list passed in; positions are not appended to earlier ones.
                        coordsObject.setCoords(coordsConverter.encode(coords));
                        coordsObject.setTimestamp(timestamp);
                    }
                });
                realm.close();

                subscriber.onNext(new TextMessage("Coordinate has been added to route"));
            }
        });
    }

    @Override
    public Observable<TextMessage> updateRouteTimestamp(final String uuid, final long timestamp) {
        return Observable.create(new Observable.OnSubscribe<TextMessage>() {
            @Override
            public void call(Subscriber<? super TextMessage> subscriber) {
                // Gets the Realm directly rather than through openRealm, so no refresh or listener
                // removal happens before this transaction.
                Realm realm = RealmProvider.getRealm();

                try {
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            NauticalRouteCache cache = (NauticalRouteCache) realm.where(NauticalRouteCache.class).equalTo("uuid", uuid).findFirst();
                            if (cache != null) {
                                cache.setTimestamp(timestamp);
                            }
                        }
                    });
                } finally {
                    realm.close();
                }

                subscriber.onNext(new TextMessage("Route timestamp updated"));

            }
        });
    }

    @Override
    public Observable<TextMessage> updateRoutes(final List<INauticalRoute> routes) {
        return Observable.create(new Observable.OnSubscribe<TextMessage>() {
            @Override
            public void call(Subscriber<? super TextMessage> subscriber) {
                Realm realm = openRealm();

                try {
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            for (INauticalRoute inr : routes) {
                                // Upserts by uuid: an existing summary is overwritten field by
                                // field; otherwise a new one is created with the uuid as its
                                // primary key value.
                                NauticalRouteCache cache = (NauticalRouteCache) realm.where(NauticalRouteCache.class).equalTo("uuid", inr.getUuid()).findFirst();
                                if (cache == null) {
                                    cache = realm.createObject(NauticalRouteCache.class, inr.getUuid());
                                }
                                cache.setTimestamp(inr.getTimestamp());
                                cache.setName(inr.getName());
                                cache.setIndex(inr.getIndex());
                                // The incoming removed flag is copied as is, so an update can both
                                // soft-remove and restore a route.
                                cache.setRemoved(inr.isRemoved());
                            }
                        }
                    });
                    // With increment 0 this throws only when the non-removed count already exceeds
                    // the limit. It runs after the transaction has committed, so the written
                    // routes stay stored even when the exception is thrown.
                    checkRouteLimit(realm, NauticalRouteCache.class, 0);
                } finally {
                    realm.close();
                }
                subscriber.onNext(new TextMessage("Updating routes finished"));
                // One of the few operations here that signals completion after its single message.
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<TextMessage> updateRouteDetails(final List<? extends INauticalRouteDetail> details) {
        return Observable.create(new Observable.OnSubscribe<TextMessage>() {
            @Override
            public void call(Subscriber<? super TextMessage> subscriber) {
                Realm realm = openRealm();


                try {
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            for (INauticalRouteDetail ird : details) {
                                // Same upsert-by-uuid as updateRoutes, applied to coordinate
                                // records; the coordinate string is stored as received, without
                                // passing through the encoder.
                                NauticalRouteCoordsCache cache = (NauticalRouteCoordsCache) realm.where(NauticalRouteCoordsCache.class).equalTo("uuid", ird.getUuid()).findFirst();
                                if (cache == null) {
                                    cache = realm.createObject(NauticalRouteCoordsCache.class, ird.getUuid());
                                }
                                cache.setTimestamp(ird.getTimestamp());
                                cache.setCoords(ird.getCoords());
                                cache.setRemoved(ird.isRemoved());
                            }
                        }
                    });
                    // Runs after commit with increment 0, so it only reports an existing overshoot
                    // of the limit and never undoes the written details.
                    checkRouteLimit(realm, NauticalRouteCoordsCache.class, 0);
                } finally {
                    realm.close();
                }

                subscriber.onNext(new TextMessage("Updating routes finished"));
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<TextMessage> unregisterRouteDataListener() {
        return Observable.create(new Observable.OnSubscribe<TextMessage>() {
            @Override
            public void call(Subscriber<? super TextMessage> subscriber) {
                // No Realm work is done; the observable just emits a message and completes.
                subscriber.onNext(new TextMessage("Unregister finished"));
                subscriber.onCompleted();
            }
        });
    }

    public Observable<TextMessage> deleteRoutes(final List<String> uuids) {
        return Observable.create(new Observable.OnSubscribe<TextMessage>() {
            @Override
            public void call(Subscriber<? super TextMessage> subscriber) {
                Realm realm = RealmProvider.getRealm();

                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        for (String uuid : uuids) {
                            // Every row with this uuid is erased, not flagged; a uuid with no rows
                            // deletes nothing. All uuids are handled in one transaction, so either
                            // every deletion commits or none do.
                            RealmResults<NauticalRouteCache> list = realm.where(NauticalRouteCache.class).equalTo("uuid", uuid).findAll();
                            list.deleteAllFromRealm();
                        }
                    }
                });
                realm.close();

                subscriber.onNext(new TextMessage("Routes deleted"));
            }
        });
    }

    public Observable<TextMessage> deleteRouteDetails(final List<String> uuids) {
        return Observable.create(new Observable.OnSubscribe<TextMessage>() {
            @Override
            public void call(Subscriber<? super TextMessage> subscriber) {
                Realm realm = RealmProvider.getRealm();

                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        for (String uuid : uuids) {
                            // Hard-deletes coordinate records per uuid inside a single
                            // transaction, mirroring deleteRoutes.
                            RealmResults<NauticalRouteCoordsCache> list = realm.where(NauticalRouteCoordsCache.class).equalTo("uuid", uuid).findAll();
                            list.deleteAllFromRealm();
                        }
                    }
                });
                realm.close();

                subscriber.onNext(new TextMessage("Route details deleted"));
            }
        });
    }

    @Override
    public Observable<TextMessage> createRouteWithDetails(final String uuid) {
        return Observable.create(new Observable.OnSubscribe<TextMessage>() {
            @Override
            public void call(Subscriber<? super TextMessage> subscriber) {
                Realm realm = RealmProvider.getRealm();
                try {
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // One timestamp is shared by the summary and the details created in
                            // this call, so both records start with equal timestamps.
                            long ts = System.currentTimeMillis();

                            // Each record kind is created only when absent, so repeated calls with
                            // the same uuid add nothing, and a uuid that has a summary but no
                            // details gets only the missing details record.
                            long routeCount = realm.where(NauticalRouteCache.class).equalTo("uuid", uuid).count();
                            if (routeCount == 0L) {
                                // Checked before writing with increment 1. Example: limit 10 with
                                // 10 non-removed summaries gives 10 + 1 = 11 > 10, so it throws,
                                // Realm cancels the transaction and nothing from this call is
                                // stored.
                                checkRouteLimit(realm, NauticalRouteCache.class, 1);
                                NauticalRouteCache newRoute = buildRouteCache(uuid, ts);
                                // copyToRealm stores the unmanaged object built in memory by
                                // buildRouteCache.
                                realm.copyToRealm(newRoute);
                            }
                            long detailsCount = realm.where(NauticalRouteCoordsCache.class).equalTo("uuid", uuid).count();
                            if (detailsCount == 0L) {
                                // Details are counted against the same limit separately; a throw
                                // here also cancels the summary written just above, because both
                                // are in one transaction.
                                checkRouteLimit(realm, NauticalRouteCoordsCache.class, 1);
                                NauticalRouteCoordsCache newDetails = buildRouteCoordsCache(uuid, ts);
                                realm.copyToRealm(newDetails);
                            }


                        }
                    });
                } finally {
                    realm.close();
                }
                subscriber.onNext(new TextMessage("Route item with details created in Realm"));
            }
        });
    }

    @Override
    public Observable<String> createRouteCopy(final String uuid) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                Realm realm = RealmProvider.getRealm();
                // The new uuid is generated outside the transaction so the same value is used for
                // both copies and emitted to the subscriber afterwards.
                final String newUuid = UUID.randomUUID().toString();
                try {
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            long ts = System.currentTimeMillis();

                            // Both source records are detached before editing, so the copier
                            // changes in-memory objects and the originals stay unchanged.
                            NauticalRouteCache routeObject = realm.copyFromRealm(realm.where(NauticalRouteCache.class).equalTo("uuid", uuid).findFirst());
                            NauticalRouteCoordsCache detailObject = realm.copyFromRealm(realm.where(NauticalRouteCoordsCache.class).equalTo("uuid", uuid).findFirst());

                            // Both limits are checked before anything is written; if either would
                            // be exceeded the whole copy is cancelled.
                            checkRouteLimit(realm, NauticalRouteCache.class, 1);
                            checkRouteLimit(realm, NauticalRouteCoordsCache.class, 1);

                            routeCopier.applyToRoute(routeObject, newUuid, ts);
                            routeCopier.applyToRouteDetail(detailObject, newUuid, ts);

                            // The edited copies are inserted as new records under the new uuid.
                            realm.copyToRealm(routeObject);
                            realm.copyToRealm(detailObject);
                        }
                    });
                } finally {
                    realm.close();
                }
                subscriber.onNext(newUuid);
            }
        });
    }


    private NauticalRouteCache buildRouteCache(String uuid, long ts) {
        NauticalRouteCache route = new NauticalRouteCache();
        route.setUuid(uuid);
        // The default name comes from the creation timestamp through the date formatter.
        route.setName(nameGenerator.format(ts));
        route.setTimestamp(ts);
        return route;
    }

    private NauticalRouteCoordsCache buildRouteCoordsCache(String uuid, long ts) {
        NauticalRouteCoordsCache details = new NauticalRouteCoordsCache();
        details.setUuid(uuid);
        // New details begin with an empty coordinate string; setRouteCoordinates or
        // updateRouteDetails fill it later.
        details.setCoords("");
        details.setTimestamp(ts);
        return details;
    }


    // Throws when the number of non-removed entries plus the planned additions exceeds the configured limit.
    private <T extends RealmModel> void checkRouteLimit(Realm realm, Class<T> model, int increment) {
        int limit = config.getRouteCountLimit();
        // Only rows with removed false count toward the limit, so soft-removed routes free up
        // slots. Example: limit 5 with 4 active rows and increment 1 gives 5, not above 5, so it
        // passes; with 5 active rows it gives 6 and throws.
        if (realm.where(model).equalTo("removed", false).count() + increment > limit) {
            throw new TooManyRoutesException(limit);
        }
    }


}
