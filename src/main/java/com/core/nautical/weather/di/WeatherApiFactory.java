/*
 * Supplies a WeatherService. Each get() takes a WeatherServiceFactory from the injected provider
 * and passes it to WeatherModule.provideWeatherApi, which builds a new WeatherService around it,
 * so two calls give two distinct services. A null from the module is rejected with a
 * NullPointerException.
 */
package com.core.nautical.weather.di;

import static dagger.internal.Preconditions.checkNotNull;

import com.core.nautical.weather.rest.WeatherService;
import com.core.nautical.weather.rest.WeatherServiceFactory;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class WeatherApiFactory implements Factory<WeatherService> {
    private final WeatherModule module;
    private final Provider<WeatherServiceFactory> retrofitProvider;

    public WeatherApiFactory(WeatherModule module, Provider<WeatherServiceFactory> retrofitProvider) {
        assert module != null;
        this.module = module;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public WeatherService get() {
        return provide();
    }

    public WeatherService provide() {
        // The provider is queried on each call, so only that provider's scoping decides whether
        // services share one WeatherServiceFactory.
        return checkNotNull(
                module.provideWeatherApi(retrofitProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<WeatherService> create(
            WeatherModule module, Provider<WeatherServiceFactory> retrofitProvider) {
        return new WeatherApiFactory(module, retrofitProvider);
    }
}
