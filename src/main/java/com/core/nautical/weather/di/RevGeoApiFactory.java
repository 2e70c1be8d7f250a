/*
 * Supplies a RevGeocodeRestClient on demand. Each get() takes a RevGeocodeService from the
 * injected provider and passes it to WeatherModule.provideRevGeoApi, which wraps it in a new
 * client. A null result from the module becomes a NullPointerException instead of being returned.
 */
package com.core.nautical.weather.di;

import static dagger.internal.Preconditions.checkNotNull;

import com.core.nautical.revgeo.rest.RevGeocodeRestClient;
import com.core.nautical.revgeo.rest.RevGeocodeService;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class RevGeoApiFactory implements Factory<RevGeocodeRestClient> {
    private final WeatherModule module;
    private final Provider<RevGeocodeService> retrofitProvider;

    public RevGeoApiFactory(WeatherModule module, Provider<RevGeocodeService> retrofitProvider) {
        // These asserts check only when the JVM runs with assertions enabled. Without them a null
        // provider is stored anyway and first fails with a NullPointerException at provide().
        assert module != null;
        this.module = module;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public RevGeocodeRestClient get() {
        return provide();
    }

    public RevGeocodeRestClient provide() {
        return checkNotNull(
                module.provideRevGeoApi(retrofitProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<RevGeocodeRestClient> create(
            WeatherModule module, Provider<RevGeocodeService> retrofitProvider) {
        return new RevGeoApiFactory(module, retrofitProvider);
    }
}
