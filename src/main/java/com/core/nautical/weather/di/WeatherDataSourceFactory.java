/*
 * Produces a WeatherRepository by fetching a WeatherService and an LruCache from WeatherLocation
 * to Weatherdata, then passing both to WeatherModule.provideWeatherRepository. The module creates
 * a new repository per call. Two repositories therefore share one cache only if the cache provider
 * hands back the same instance.
 */
package com.core.nautical.weather.di;

import static dagger.internal.Preconditions.checkNotNull;

import com.core.nautical.util.LruCache;
import com.core.nautical.weather.model.rest.Weatherdata;
import com.core.nautical.weather.model.ui.WeatherLocation;
import com.core.nautical.weather.repository.WeatherRepository;
import com.core.nautical.weather.rest.WeatherService;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class WeatherDataSourceFactory implements Factory<WeatherRepository> {
    private final WeatherModule module;
    private final Provider<WeatherService> apiProvider;

    /**
     * Supplies the cache of weather data keyed by WeatherLocation that each repository is built
     * with.
     */
    private final Provider<LruCache<WeatherLocation, Weatherdata>> fetcherProvider;

    public WeatherDataSourceFactory(
            WeatherModule module,
            Provider<WeatherService> apiProvider,

            Provider<LruCache<WeatherLocation, Weatherdata>> fetcherProvider) {
        assert module != null;
        this.module = module;
        assert apiProvider != null;
        this.apiProvider = apiProvider;

        assert fetcherProvider != null;
        this.fetcherProvider = fetcherProvider;
    }

    @Override
    public WeatherRepository get() {
        return provide();
    }

    public WeatherRepository provide() {
        // The service is requested before the cache. A null repository from the module throws a
        // NullPointerException carrying the message below instead of being returned.
        return checkNotNull(
                module.provideWeatherRepository(apiProvider.get(), fetcherProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<WeatherRepository> create(
            WeatherModule module,
            Provider<WeatherService> apiProvider,

            Provider<LruCache<WeatherLocation, Weatherdata>> fetcherProvider) {
        return new WeatherDataSourceFactory(module, apiProvider, fetcherProvider);
    }
}
