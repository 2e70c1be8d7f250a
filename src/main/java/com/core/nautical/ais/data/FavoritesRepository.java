/*
 * Wraps Realm reads and writes of favorite vessels in RxJava 1 observables built with
 * fromCallable, so nothing touches the database until a subscriber subscribes. The work then runs
 * on whatever thread the subscription is placed on, which the use cases set with subscribeOn. Each
 * call opens its own Realm from RealmProvider and closes it before returning, so no Realm instance
 * is shared between calls or threads. Exceptions thrown inside a callable reach the subscriber's
 * onError.
 */
package com.core.nautical.ais.data;

import com.core.nautical.ais.suggest.mapping.FavoriteSuggestion;
import com.core.nautical.realm.RealmProvider;
import com.core.nautical.util.TextMessage;

import io.realm.Realm;

import java.util.List;
import java.util.concurrent.Callable;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;

@Singleton
public class FavoritesRepository {

    @Inject
    public FavoritesRepository() {
        super();
    }

    /**
     * Emits one list of all stored favorites, sorted ascending by name; an empty store gives an
     * empty list.
     */
    public Observable<List<FavoriteSuggestion>> getFavorites() {
        return Observable.fromCallable(new Callable<List<FavoriteSuggestion>>() {
            @Override
            public List<FavoriteSuggestion> call() throws Exception {
                Realm realm = RealmProvider.getRealm();
                // copyFromRealm detaches the results from the Realm, which is why the list stays
                // readable after the close below.
                List<FavoriteSuggestion> favorites = realm.copyFromRealm(realm
                        .where(FavoriteSuggestion.class)
                        .findAllSorted("name"));
                // The close comes after the copy, because managed objects can no longer be read
                // once their Realm is closed.
                realm.close();
                return favorites;
            }
        });
    }

    /**
     * Inserts the favorite, or overwrites the stored one that has the same mmsi primary key, then
     * emits a fixed success message.
     */
    public Observable<TextMessage> saveFavorite(final FavoriteSuggestion favorite) {
        return Observable.fromCallable(new Callable<TextMessage>() {
            @Override
            public TextMessage call() throws Exception {
                Realm realm = RealmProvider.getRealm();
                // Realm writes must happen inside a transaction; the commit makes the write
                // visible to other Realm instances.
                realm.beginTransaction();
                realm.copyToRealmOrUpdate(favorite);
                realm.commitTransaction();
                realm.close();
                return new TextMessage("Success");
            }
        });
    }

    /**
     * Deletes every favorite whose mmsi equals the argument; an mmsi that is not stored deletes
     * nothing and still reports success.
     */
    public Observable<TextMessage> removeFavorite(final String mmsi) {
        return Observable.fromCallable(new Callable<TextMessage>() {
            @Override
            public TextMessage call() throws Exception {
                Realm realm = RealmProvider.getRealm();
                realm.beginTransaction();
                realm.where(FavoriteSuggestion.class).equalTo("mmsi", mmsi).findAll().deleteAllFromRealm();
                realm.commitTransaction();
                realm.close();
                return new TextMessage("Success");
            }
        });
    }
}
