/*
 * Dagger factory for the LruCache from WeatherLocation to Weatherdata that
 * ServiceModule.newWeatherCache makes; it has no fields, so create() shares it as one INSTANCE.
 */
package com.core.nautical.di.providers;

import com.core.nautical.util.LruCache;
import com.core.nautical.weather.model.rest.Weatherdata;
import com.core.nautical.weather.model.ui.WeatherLocation;

public final class WeatherCacheFactory implements dagger.internal.Factory<LruCache<WeatherLocation, Weatherdata>> {
  private static final com.core.nautical.di.providers.WeatherCacheFactory INSTANCE = new WeatherCacheFactory();

  @Override
  public LruCache<WeatherLocation, Weatherdata> get() {
    return provideWeatherCache();
  }

  public LruCache<WeatherLocation, Weatherdata> provideWeatherCache() {
    // The factory keeps no cache of its own, so each get() asks ServiceModule again, and a null
    // result throws NullPointerException.
    return dagger.internal.Preconditions.checkNotNull(ServiceModule.newWeatherCache(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<LruCache<WeatherLocation, Weatherdata>> create() {
    return INSTANCE;
  }
}
