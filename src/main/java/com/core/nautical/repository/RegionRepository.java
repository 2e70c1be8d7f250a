/*
 * Exposes RegionDataStore operations as RxJava observables. Database calls are wrapped in
 * Observable.defer, so no query or write runs until something subscribes, and every new
 * subscription repeats it. Download progress is passed straight through from the store.
 */
package com.core.nautical.repository;

import com.core.nautical.map.myvr.model.OfflineMapRegion;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import rx.Observable;
import rx.functions.Func0;

public class RegionRepository {

    private RegionDataStore dataStore;

    public RegionRepository(RegionDataStore ormHelper) {
        this.dataStore = ormHelper;
    }

    /**
     * The list is read at subscription time, not when this method is called.
     */
    public Observable<List<OfflineMapRegion>> getRegions() {
        return Observable.defer(new Func0<Observable<List<OfflineMapRegion>>>() {
            @Override
            public Observable<List<OfflineMapRegion>> call() {
                return fetchRegions();
            }

            public Observable<List<OfflineMapRegion>> fetchRegions() {
                // A database error thrown by getAllRegions reaches subscribers as onError.
                return Observable.just(dataStore.getAllRegions());
            }
        });
    }

    /**
     * Not deferred: the store's observable is requested as soon as this method is called.
     */
    public Observable<Integer> getDownloadProgress(final int regionId) {
        return dataStore.getDownloadProgress(regionId);
    }

    public Observable<OfflineMapRegion> getRegion(final Integer regionId) {
        return Observable.defer(new Func0<Observable<OfflineMapRegion>>() {
            @Override
            public Observable<OfflineMapRegion> call() {
                return fetchRegion();
            }

            public Observable<OfflineMapRegion> fetchRegion() {
                try {
                    // If the store finds no row for the id, just emits that null to the
                    // subscriber.
                    return Observable.just(dataStore.getRegion(regionId));
                } catch (SQLException e) {
                    e.printStackTrace();
                    throw new Error(e);
                }
            }
        });
    }

    /**
     * The collection is captured here but read only on subscription, so its contents at that
     * moment are what get saved.
     */
    public Observable<Void> saveRegionOrder(final Collection<OfflineMapRegion> regions) {
        return Observable.defer(new Func0<Observable<Void>>() {
            @Override
            public Observable<Void> call() {
                return saveOrder();
            }

            public Observable<Void> saveOrder() {
                try {
                    dataStore.saveRegionOrder(regions);
                    // A single null item signals success before completion, so onNext always
                    // receives null.
                    return Observable.<Void>just(null);
                } catch (SQLException e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }
}
