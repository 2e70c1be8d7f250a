/*
 * Builds a CachedRevGeocoder by pulling a RevGeocodeRestClient and an LruCache keyed by GeoPoint
 * from their providers and passing both to WeatherModule.provideRevGeoInteractor. This factory
 * asks both providers again on every get(). Whether the client and cache are shared between
 * geocoders therefore depends only on how those providers are scoped.
 */
package com.core.nautical.weather.di;

import static dagger.internal.Preconditions.checkNotNull;

import com.core.nautical.revgeo.geocoder.CachedRevGeocoder;
import com.core.nautical.revgeo.model.RevGeocodeResponse;
import com.core.nautical.revgeo.rest.RevGeocodeRestClient;
import com.core.nautical.util.GeoPoint;
import com.core.nautical.util.LruCache;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class RevGeoInteractorFactory implements Factory<CachedRevGeocoder> {
    private final WeatherModule module;
    private final Provider<RevGeocodeRestClient> revGeoApiProvider;

    /**
     * Supplies the cache of reverse-geocode responses keyed by point that each geocoder is built
     * with.
     */
    private final Provider<LruCache<GeoPoint, RevGeocodeResponse>> fetcherProvider;

    public RevGeoInteractorFactory(
        WeatherModule module,
        Provider<RevGeocodeRestClient> revGeoApiProvider,

        Provider<LruCache<GeoPoint, RevGeocodeResponse>> fetcherProvider) {
        assert module != null;
        this.module = module;
        assert revGeoApiProvider != null;
        this.revGeoApiProvider = revGeoApiProvider;

        assert fetcherProvider != null;
        this.fetcherProvider = fetcherProvider;
    }

    @Override
    public CachedRevGeocoder get() {
        return provide();
    }

    public CachedRevGeocoder provide() {
        // Java evaluates arguments left to right, so the client is requested before the cache,
        // matching the module method's parameter order.
        return checkNotNull(
                module.provideRevGeoInteractor(revGeoApiProvider.get(), fetcherProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<CachedRevGeocoder> create(
            WeatherModule module,
            Provider<RevGeocodeRestClient> revGeoApiProvider,

            Provider<LruCache<GeoPoint, RevGeocodeResponse>> fetcherProvider) {
        return new RevGeoInteractorFactory(module, revGeoApiProvider, fetcherProvider);
    }
}
