/*
 * Runs POI reads and writes on the local Realm as lazy Observables: nothing happens until
 * subscription, and each subscription opens its own Realm from RealmProvider, works in it, closes
 * it and then signals the subscriber. Writes go through executeTransaction and reads hand out
 * detached copies. The active count, which leaves out POIs marked removed, is shared by addPoi's
 * limit check and countPois. updatePois and deletePois write whole batches without that limit
 * check.
 */
package com.core.nautical.poi.repository;

import com.core.nautical.account.CloudLimits;
import com.core.nautical.firebase.ItemNotFoundException;
import com.core.nautical.poi.exception.PoiLimitException;
import com.core.nautical.poi.model.UserPOIRealm;
import com.core.nautical.realm.RealmProvider;
import com.core.nautical.realm.ValueHolder;
import com.core.nautical.util.TextMessage;

import java.util.List;

import io.realm.Realm;
import rx.Observable;
import rx.Subscriber;

/**
 * User POIs kept in the local Realm while no user is signed in. Removal and renaming mark the
 * stored POI and refresh its timestamp, as the cloud store does, so a later sync can merge them.
 */
public class PoiLocalRepository implements UserPoiRepository {

    /**
     * Gives the POI count limit, read again on every addPoi.
     */
    private final CloudLimits settings;

    public PoiLocalRepository(CloudLimits settings) {
        this.settings = settings;
    }

    @Override
    public Observable<TextMessage> addPoi(final UserPOIRealm poi) {
        return Observable.create(new Observable.OnSubscribe<TextMessage>() {
            @Override
            public void call(Subscriber<? super TextMessage> subscriber) {
                Realm realm = RealmProvider.getRealm();
                try {
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // only POIs not marked as removed count towards the limit
                            if (countActive(realm) >= settings.getUserPoiCountLimit()) {
                                // Throwing inside executeTransaction makes Realm cancel the
                                // transaction and rethrow, so nothing is written. With a limit of
                                // 100, 100 active POIs reject the add and 99 allow it, reaching
                                // 100.
                                throw new PoiLimitException();
                            }
                            // The check runs before the write, so re-adding a uuid that is already
                            // stored is also refused when the count is at the limit.
                            realm.copyToRealmOrUpdate(poi);
                        }
                    });
                } catch (PoiLimitException e) {
                    subscriber.onError(e);
                    return;
                } finally {
                    // Closes the Realm on both paths: on the limit error after onError has been
                    // called, on success before onNext.
                    realm.close();
                }
                // Reached only when the transaction committed; the message is sent after the Realm
                // is closed.
                subscriber.onNext(new TextMessage("Adding userPOI finished"));
            }
        });
    }

    @Override
    public Observable<TextMessage> removePoi(final String id) {
        // A null name makes update mark the POI removed instead of renaming it.
        return update(id, null, "Removing userPOI finished");
    }

    @Override
    public Observable<TextMessage> renamePoi(String id, String name) {
        return update(id, name, "UserPOI name changed succesfully");
    }

    /**
     * A null name marks the POI removed; otherwise the POI gets the name. A missing POI is reported
     * as a result when removing and as an error when renaming, as in the cloud store.
     */
    private Observable<TextMessage> update(final String id, final String name, final String message) {
        return Observable.create(new Observable.OnSubscribe<TextMessage>() {
            @Override
            public void call(Subscriber<? super TextMessage> subscriber) {
                Realm realm = RealmProvider.getRealm();
                // The transaction body records whether the uuid was found, so the outcome can
                // still be read after the transaction and the Realm are closed.
                ValueHolder<Boolean> found = new ValueHolder<Boolean>() {
                    @Override
                    public void execute(Realm realm) {
                        UserPOIRealm stored = realm.where(UserPOIRealm.class).equalTo("uuid", id).findFirst();
                        setValue(stored != null);
                        if (stored != null) {
                            if (name == null) {
                                stored.setRemoved(true);
                            } else {
                                stored.setName(name);
                            }
                            stored.setTimestamp(System.currentTimeMillis());
                        }
                    }
                };
                realm.executeTransaction(found);
                realm.close();
                if (found.getValue()) {
                    subscriber.onNext(new TextMessage(message));
                } else if (name == null) {
                    // Removing the same uuid twice therefore succeeds both times, the second time
                    // with this message.
                    subscriber.onNext(new TextMessage("POI already removed"));
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new ItemNotFoundException(id));
                }
            }
        });
    }

    /**
     * Emits copies of every stored POI, removed ones included; the callers filter them.
     */
    @Override
    public Observable<List<UserPOIRealm>> observePois(boolean observe) {
        return Observable.create(new Observable.OnSubscribe<List<UserPOIRealm>>() {
            @Override
            public void call(Subscriber<? super List<UserPOIRealm>> subscriber) {
                Realm realm = RealmProvider.getRealm();
                // copyFromRealm detaches the objects, so the list stays usable once the Realm is
                // closed below.
                List<UserPOIRealm> pois = realm.copyFromRealm(realm.where(UserPOIRealm.class).findAll());
                realm.close();
                subscriber.onNext(pois);
            }
        });
    }

    @Override
    public Observable<TextMessage> stopListening() {
        // No Realm or listener is involved; the single message is emitted as soon as the
        // Observable is subscribed.
        return Observable.just(new TextMessage("POI listener unregistered"));
    }

    @Override
    public Observable<Integer> countPois() {
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                Realm realm = RealmProvider.getRealm();
                long count = countActive(realm);
                realm.close();
                subscriber.onNext((int) count);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<UserPOIRealm> getPoi(final String id) {
        return Observable.create(new Observable.OnSubscribe<UserPOIRealm>() {
            @Override
            public void call(Subscriber<? super UserPOIRealm> subscriber) {
                Realm realm = RealmProvider.getRealm();
                UserPOIRealm stored = realm.where(UserPOIRealm.class).equalTo("uuid", id).findFirst();
                // The copy has to be taken before close, because a managed object can no longer be
                // read once its Realm is closed.
                UserPOIRealm copy = stored != null ? realm.copyFromRealm(stored) : null;
                realm.close();
                if (copy != null) {
                    subscriber.onNext(copy);
                    subscriber.onCompleted();
                } else {
                    // Unlike removal, a missing uuid here is an error that carries the id.
                    subscriber.onError(new ItemNotFoundException(id));
                }
            }
        });
    }

    private long countActive(Realm realm) {
        // POIs marked removed stay stored but drop out of this count.
        return realm.where(UserPOIRealm.class).equalTo("removed", false).count();
    }

    /**
     * Stores the POIs, replacing stored ones with the same uuid, in one transaction.
     */
    public Observable<TextMessage> updatePois(final List<UserPOIRealm> pois) {
        return Observable.create(new Observable.OnSubscribe<TextMessage>() {
            @Override
            public void call(Subscriber<? super TextMessage> subscriber) {
                Realm realm = RealmProvider.getRealm();
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // The whole list is written in one transaction with no count limit check,
                        // unlike addPoi; an empty list writes nothing but still emits the message.
                        realm.copyToRealmOrUpdate(pois);
                    }
                });
                realm.close();
                subscriber.onNext(new TextMessage("Updating userPOIs in local db finished"));
            }
        });
    }

    /**
     * Deletes the POIs with these uuids for good, in one transaction.
     */
    public Observable<TextMessage> deletePois(final List<String> poiIds) {
        return Observable.create(new Observable.OnSubscribe<TextMessage>() {
            @Override
            public void call(Subscriber<? super TextMessage> subscriber) {
                Realm realm = RealmProvider.getRealm();
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        for (String uuid : poiIds) {
                            // Each uuid gets its own query. A uuid that is not stored deletes
                            // nothing, a repeated one deletes nothing more, and a POI marked
                            // removed is deleted for good like any other.
                            realm.where(UserPOIRealm.class).equalTo("uuid", uuid).findAll().deleteAllFromRealm();
                        }
                    }
                });
                realm.close();
                // Emitted after the Realm is closed, whatever the number of rows deleted.
                subscriber.onNext(new TextMessage("Deleting userPOIs from local db finished"));
            }
        });
    }
}
