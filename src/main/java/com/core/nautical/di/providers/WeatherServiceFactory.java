/*
 * Supplies an object of type com.core.nautical.weather.rest.WeatherServiceFactory, which shares
 * its simple name with this class, so both are written with full package names; each get calls
 * ServiceModule.newWeatherRestClient again through one shared instance.
 */
package com.core.nautical.di.providers;

public final class WeatherServiceFactory implements dagger.internal.Factory<com.core.nautical.weather.rest.WeatherServiceFactory> {
  private static final com.core.nautical.di.providers.WeatherServiceFactory INSTANCE = new WeatherServiceFactory();

  @Override
  public com.core.nautical.weather.rest.WeatherServiceFactory get() {
    return provideWeatherService();
  }

  public com.core.nautical.weather.rest.WeatherServiceFactory provideWeatherService() {
    // A null return throws NullPointerException with this message.
    return dagger.internal.Preconditions.checkNotNull(ServiceModule.newWeatherRestClient(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<com.core.nautical.weather.rest.WeatherServiceFactory> create() {
    return INSTANCE;
  }
}
