/*
 * Builds WeatherDataTransformer instances for Dagger. Each call to get creates a new transformer
 * and passes it through the members injector, which sets the parser field. A transformer built
 * directly through its empty constructor has no parser.
 */
package com.core.nautical.weather.model.ui.transformer;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class WeatherDataTransformer_Factory implements Factory<WeatherDataTransformer> {
  private final MembersInjector<WeatherDataTransformer> weatherDataTransformerMembersInjector;

  public WeatherDataTransformer_Factory(MembersInjector<WeatherDataTransformer> weatherDataTransformerMembersInjector) {
    this.weatherDataTransformerMembersInjector = weatherDataTransformerMembersInjector;
  }

  @Override
  public WeatherDataTransformer get() {
    // Injection must happen here, because the constructor leaves the parser field unset and
    // transform depends on it.
    return MembersInjectors.injectMembers(weatherDataTransformerMembersInjector, new WeatherDataTransformer());
  }

  public static Factory<WeatherDataTransformer> create(MembersInjector<WeatherDataTransformer> weatherDataTransformerMembersInjector) {
    return new WeatherDataTransformer_Factory(weatherDataTransformerMembersInjector);
  }
}
