/*
 * Stores the signed-in user's POIs in Firebase under users/<uid>/pois and exposes each operation
 * as an rx Observable that does its work only when subscribed. Removal is soft, writing a removed
 * flag together with a timestamp map, while deletePois erases records by writing nulls. POI counts
 * ignore removed entries and are checked against CloudLimits, before the write in addPoi and
 * inside the transaction in updatePois. One persistent listener is kept in poisListener, shared by
 * observePois and stopListening.
 */
package com.core.nautical.poi.repository;

import com.core.nautical.account.CloudLimits;
import com.core.nautical.firebase.ConnectionState;
import com.core.nautical.firebase.DatabaseWriter;
import com.core.nautical.firebase.ItemNotFoundException;
import com.core.nautical.firebase.SnapshotParser;
import com.core.nautical.poi.exception.PoiLimitException;
import com.core.nautical.poi.model.UserPOIRealm;
import com.core.nautical.util.TextMessage;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

public class UserPoiFirebaseRepository implements UserPoiRepository {

    private ValueEventListener poisListener;
    /**
     * The code treats a null parse result as an absent or unreadable POI throughout.
     */
    private SnapshotParser<UserPOIRealm> realmAdapter =
            new SnapshotParser<>(UserPOIRealm.class);
    private CloudLimits settings;
    private DatabaseWriter firebaseHelper;

    public UserPoiFirebaseRepository(CloudLimits cloudLimits,
                                     ConnectionState connectionState) {
        settings = cloudLimits;
        firebaseHelper = new DatabaseWriter(connectionState);
    }

    @Override
    public Observable<List<UserPOIRealm>> observePois(final boolean observe) {
        return Observable.create(new Observable.OnSubscribe<List<UserPOIRealm>>() {
            @Override
            public void call(final Subscriber<? super List<UserPOIRealm>> subscriber) {

                // Any earlier listener is detached first, so at most one persistent listener is
                // attached and a new subscription takes over updates from the old one.
                if (poisListener != null) {
                    getUserPoisRef().removeEventListener(poisListener);
                }
                poisListener = new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        List<UserPOIRealm> list = toPoiList(dataSnapshot);
                        subscriber.onNext(list);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        subscriber.onError(databaseError.toException());
                    }
                };

                // With observe true the subscriber gets a fresh list on every change at the path;
                // with false it gets one read, and the field is cleared because no persistent
                // listener remains for stopListening to remove.
                if (observe) {
                    getUserPoisRef().addValueEventListener(poisListener);
                } else {
                    getUserPoisRef().addListenerForSingleValueEvent(poisListener);
                    poisListener = null;
                }
            }
        });
    }

    @Override
    public Observable<TextMessage> addPoi(final UserPOIRealm poi) {
        return Observable.create(new Observable.OnSubscribe<TextMessage>() {
            @Override
            public void call(final Subscriber<? super TextMessage> subscriber) {
                DatabaseReference ref = getUserPoisRef();

                // only POIs not marked as removed count towards the limit
                ref.orderByChild("removed").equalTo(false).addListenerForSingleValueEvent(
                        new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                // Only the matched children count: with a limit of 50, 50 active
                                // POIs reject the new one with PoiLimitException, while 49 let it
                                // be written.
                                if (dataSnapshot.getChildrenCount() >= settings.getUserPoiCountLimit()) {
                                    subscriber.onError(new PoiLimitException());
                                } else {

                                    // Keyed by the POI's uuid, the same key that removePoi,
                                    // renamePoi and getPoi look up as a child.
                                    Map<String, Object> objectMap = new HashMap<>();
                                    objectMap.put(poi.getUuid(), poi);

                                    firebaseHelper.writeWithCompletion(objectMap,
                                            dataSnapshot,
                                            subscriber,
                                            "Adding userPOI finished");
                                }
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                                subscriber.onError(databaseError.toException());
                            }
                        });
            }
        });
    }

    @Override
    public Observable<TextMessage> removePoi(final String poiId) {
        return Observable.create(new Observable.OnSubscribe<TextMessage>() {
            @Override
            public void call(final Subscriber<? super TextMessage> subscriber) {

                DatabaseReference ref = getUserPoisRef();

                // The child is read first so that only an existing record gets the removed flag.
                ref.child(poiId).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        UserPOIRealm realmObject = realmAdapter.parse(dataSnapshot);
                        if (realmObject != null) {
                            Map<String, Object> timestampSecondary =
                                    firebaseHelper.timestampMap(System.currentTimeMillis());
                            // The flag goes into the timestamp map, so both are written in the
                            // same call.
                            timestampSecondary.put("removed", true);
                            firebaseHelper.writeWithCompletion(timestampSecondary,
                                    dataSnapshot,
                                    subscriber,
                                    "Removing userPOI finished");
                        } else {
                            // A missing POI counts as success, so removing the same id twice emits
                            // a message and completes instead of failing.
                            subscriber.onNext(new TextMessage("POI already removed"));
                            subscriber.onCompleted();
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        subscriber.onError(databaseError.toException());
                    }

                });
            }
        });
    }

    @Override
    public Observable<TextMessage> renamePoi(final String poiId, final String name) {
        return Observable.create(new Observable.OnSubscribe<TextMessage>() {
            @Override
            public void call(final Subscriber<? super TextMessage> subscriber) {

                DatabaseReference ref = getUserPoisRef();

                ref.child(poiId).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        UserPOIRealm realmObject = realmAdapter.parse(dataSnapshot);
                        if (realmObject != null) {
                            Map<String, Object> timestampSecondary =
                                    firebaseHelper.timestampMap(System.currentTimeMillis());
                            timestampSecondary.put("name", name);
                            firebaseHelper.writeWithCompletion(timestampSecondary,
                                    dataSnapshot,
                                    subscriber,
                                    "UserPOI name changed succesfully");
                        } else {
                            // Unlike removePoi, renaming a POI that is not found is an error.
                            subscriber.onError(new ItemNotFoundException(poiId));
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        subscriber.onError(databaseError.toException());
                    }

                });
            }
        });
    }


    /**
     * Not part of UserPoiRepository; writes many POIs in one transaction so that the limit check
     * sees them together with what is already stored.
     */
    public Observable<TextMessage> updatePois(final List<UserPOIRealm> pois) {

        return Observable.create(new Observable.OnSubscribe<TextMessage>() {
            @Override
            public void call(final Subscriber<? super TextMessage> subscriber) {
                // An empty list completes with a message and never touches the database.
                if (pois.isEmpty()) {
                    subscriber.onNext(new TextMessage("Updating POI's finished - nothing to update"));
                    subscriber.onCompleted();
                    return;
                }

                DatabaseReference poiRef = getUserPoisRef();

                poiRef.runTransaction(new Transaction.Handler() {
                    @Override
                    public Transaction.Result doTransaction(MutableData mutableData) {

                        // Each POI overwrites the child at its uuid inside the transaction data,
                        // and then the merged set is checked against the limit.
                        for (UserPOIRealm poi : pois) {
                            mutableData.child(poi.getUuid()).setValue(poi);
                        }

                        // A throw here leaves doTransaction before Transaction.success is
                        // returned.
                        checkPoiLimit(mutableData);

                        return Transaction.success(mutableData);
                    }

                    @Override
                    public void onComplete(DatabaseError databaseError, boolean b, DataSnapshot dataSnapshot) {
                        // Success emits one message; a database error is converted with
                        // toException and sent to onError.
                        if (databaseError == null) {
                            subscriber.onNext(new TextMessage("Updating POI's finished"));
                        } else {
                            subscriber.onError(databaseError.toException());
                        }
                        subscriber.onCompleted();
                    }
                });
            }
        });
    }

    @Override
    public Observable<UserPOIRealm> getPoi(final String poiId) {
        return Observable.create(new Observable.OnSubscribe<UserPOIRealm>() {
            @Override
            public void call(final Subscriber<? super UserPOIRealm> subscriber) {
                // Emits one POI and completes, or fails with ItemNotFoundException when the child
                // is absent or does not parse.
                getUserPoisRef().child(poiId)
                        .addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                UserPOIRealm poi = realmAdapter.parse(dataSnapshot);

                                if (poi != null) {
                                    subscriber.onNext(poi);
                                    subscriber.onCompleted();
                                } else {
                                    subscriber.onError(new ItemNotFoundException(poiId));
                                }
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                                subscriber.onError(databaseError.toException());
                            }

                        });
            }
        });
    }

    private DatabaseReference getUserPoisRef() {
        // Looks up the current user on every call, so each operation uses whoever is signed in
        // when it is subscribed; a signed-in user is required.
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        return FirebaseDatabase.getInstance().getReference("users/" + uid + "/pois");
    }

    @Override
    public Observable<TextMessage> stopListening() {
        return Observable.create(new Observable.OnSubscribe<TextMessage>() {
            @Override
            public void call(final Subscriber<? super TextMessage> subscriber) {
                // Completes with a message whether or not a listener was attached, so repeated
                // calls all succeed.
                if (poisListener != null) {
                    getUserPoisRef().removeEventListener(poisListener);
                    poisListener = null;
                }
                subscriber.onNext(new TextMessage("Poi data listener removed"));
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<Integer> countPois() {
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(final Subscriber<? super Integer> subscriber) {
                getUserPoisRef().addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // Example: five parsed POIs with two marked removed emit 3; children that
                        // fail to parse were already dropped by toPoiList.
                        List<UserPOIRealm> pois = toPoiList(dataSnapshot);
                        pois = PoiFilter.filterRemoved(pois);
                        subscriber.onNext(pois.size());
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        subscriber.onError(databaseError.toException());
                    }
                });
            }
        });
    }


    private List<UserPOIRealm> toPoiList(DataSnapshot dataSnapshot) {
        List<UserPOIRealm> list = new ArrayList<>();
        // Children whose parse yields null are skipped, so the list can be shorter than the child
        // count.
        for (DataSnapshot poi : dataSnapshot.getChildren()) {
            UserPOIRealm userPOIRealm = realmAdapter.parse(poi);
            if (userPOIRealm != null) {
                list.add(userPOIRealm);
            }
        }
        return list;
    }

    public Observable<TextMessage> deletePois(final List<String> poiIds) {
        return Observable.create(new Observable.OnSubscribe<TextMessage>() {
            @Override
            public void call(final Subscriber<? super TextMessage> subscriber) {

                // keysToNullMap also receives the subscriber and the no-work message; a null
                // result ends this call without any database write.
                Map<String, Object> poiDeleteMap =
                        firebaseHelper.keysToNullMap(poiIds,
                                subscriber,
                                "No pois to delete");
                if (poiDeleteMap == null) {
                    return;
                }

                // In updateChildren a null value deletes its child, so these POIs are erased
                // outright rather than flagged as removed.
                getUserPoisRef().updateChildren(
                        poiDeleteMap,
                        new DatabaseReference.CompletionListener() {
                            @Override
                            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                                firebaseHelper.notifyOnResult(databaseError,
                                        subscriber,
                                        "POIs deleted from Firebase");
                            }
                        });

            }
        });

    }

    // aborts the transaction when more POIs than allowed are not marked as removed
    private void checkPoiLimit(MutableData mutableData) {
        // Reads back the whole POI map, including the entries just set by updatePois.
        Map<String, UserPOIRealm> poiMap = mutableData.getValue(new GenericTypeIndicator<Map<String, UserPOIRealm>>() {
        });

        int poiLimit = settings.getUserPoiCountLimit();
        int count = 0;
        for (UserPOIRealm poi : poiMap.values()) {
            if (!poi.isRemoved()) {
                count++;
                // The test is strictly greater: with a limit of 3, three active POIs pass and a
                // fourth throws, matching addPoi, which already refuses a fourth when three exist.
                if (count > poiLimit)
                    throw new PoiLimitException();
            }
        }
    }
}
