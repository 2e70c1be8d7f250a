/*
 * Supplies WeatherDataParser instances to Dagger. One shared factory is returned by create, and
 * each call to get builds a new parser without caching.
 */
package com.core.nautical.weather.model.ui.transformer;

import dagger.internal.Factory;

public final class WeatherDataParser_Factory implements Factory<WeatherDataParser> {
  private static final WeatherDataParser_Factory INSTANCE = new WeatherDataParser_Factory();

  @Override
  public WeatherDataParser get() {
    return new WeatherDataParser();
  }

  public static Factory<WeatherDataParser> create() {
    return INSTANCE;
  }
}
