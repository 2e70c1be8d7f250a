package com.core.nautical.di.providers;

import com.core.nautical.weather.rest.WeatherRestClient;

/**
 * Supplies a WeatherRestClient. It has no inputs, so create() always returns the one shared
 * INSTANCE.
 */
public final class WeatherServiceFactory implements dagger.internal.Factory<WeatherRestClient> {
  private static final com.core.nautical.di.providers.WeatherServiceFactory INSTANCE = new WeatherServiceFactory();

  @Override
  public WeatherRestClient get() {
    return provideWeatherService();
  }

  public WeatherRestClient provideWeatherService() {
    // Each get() calls ServiceModule again, and nothing is cached here.
    return dagger.internal.Preconditions.checkNotNull(ServiceModule.newWeatherRestClient(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<WeatherRestClient> create() {
    return INSTANCE;
  }
}
