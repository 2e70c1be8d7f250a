/*
 * Reverse-geocodes a point, returning an earlier response from an LRU cache keyed by that point,
 * or else querying the REST client and caching each non-null response it emits.
 */
package com.core.nautical.revgeo.geocoder;

import com.core.nautical.revgeo.model.RevGeocodeResponse;
import com.core.nautical.revgeo.rest.RevGeocodeRestClient;
import com.core.nautical.util.GeoPoint;
import com.core.nautical.util.LruCache;

import rx.Observable;
import rx.functions.Action1;

public class CachedRevGeocoder {
    private RevGeocodeRestClient restClient;
    private LruCache<GeoPoint, RevGeocodeResponse> cache;

    public CachedRevGeocoder(RevGeocodeRestClient restClient,LruCache<GeoPoint, RevGeocodeResponse> cache){
        this.restClient = restClient;
        this.cache = cache;
    }


    public Observable<RevGeocodeResponse> getRevGeocode(GeoPoint point){
        Observable<RevGeocodeResponse> cached  = cache.get(point);
        if(cached!=null)
            return cached;

        // The cache fills only once the returned observable is subscribed to and emits, so two
        // lookups of the same uncached point made before then both go to the network.
        return restClient.searchByPoint(point).doOnNext(new Action1() {
            @Override
            public void call(Object response) {
                if (response != null) {
                    cache.put(point, (RevGeocodeResponse) response);
                }
            }
        });
    }

}
