package com.core.nautical.ais.data;

import com.core.nautical.ais.suggest.mapping.FavoriteSuggestion;
import com.core.nautical.realm.RealmProvider;
import com.core.nautical.util.TextMessage;

import io.realm.au;

import java.util.List;
import java.util.concurrent.Callable;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.c_2;

@Singleton
public class FavoritesRepository {

    @Inject
    public FavoritesRepository() {
        super();
    }

    /**
     * Nothing is read until the callable runs; each run opens its own realm and closes it after
     * reading.
     */
    public c_2<List<FavoriteSuggestion>> getFavorites() {
        return c_2.a(new Callable<List<FavoriteSuggestion>>() {
            @Override
            public List<FavoriteSuggestion> call() throws Exception {
                au realm = RealmProvider.getRealm();
                List<FavoriteSuggestion> favorites = realm.c(realm
                        .b(FavoriteSuggestion.class)
                        .a("name"));
                realm.close();
                return favorites;
            }
        });
    }

    /**
     * The write happens only when the callable runs; on completion it reports "Success".
     */
    public c_2<TextMessage> saveFavorite(final FavoriteSuggestion favorite) {
        return c_2.a(new Callable<TextMessage>() {
            @Override
            public TextMessage call() throws Exception {
                au realm = RealmProvider.getRealm();
                realm.d();
                realm.a(favorite);
                realm.e();
                realm.close();
                return new TextMessage("Success");
            }
        });
    }

    /**
     * Matches the stored MMSI as text, so the argument must be formatted like
     * String.valueOf(getMmsi()) at save time.
     */
    public c_2<TextMessage> removeFavorite(final String mmsi) {
        return c_2.a(new Callable<TextMessage>() {
            @Override
            public TextMessage call() throws Exception {
                au realm = RealmProvider.getRealm();
                realm.d();
                realm.b(FavoriteSuggestion.class).a("mmsi", mmsi).b().b();
                realm.e();
                realm.close();
                return new TextMessage("Success");
            }
        });
    }
}
