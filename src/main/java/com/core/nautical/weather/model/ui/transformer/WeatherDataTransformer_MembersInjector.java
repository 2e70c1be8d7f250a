/*
 * Fills WeatherDataTransformer's package-visible parser field from a provider. The instance method
 * rejects null, while the static helper does the same assignment without that check.
 */
package com.core.nautical.weather.model.ui.transformer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WeatherDataTransformer_MembersInjector implements MembersInjector<WeatherDataTransformer> {
  private final Provider<WeatherDataParser> mWeatherDataParserProvider;

  public WeatherDataTransformer_MembersInjector(Provider<WeatherDataParser> mWeatherDataParserProvider) {
    this.mWeatherDataParserProvider = mWeatherDataParserProvider;
  }

  public static MembersInjector<WeatherDataTransformer> create(Provider<WeatherDataParser> mWeatherDataParserProvider) {
    return new WeatherDataTransformer_MembersInjector(mWeatherDataParserProvider);
  }

  @Override
  public void injectMembers(WeatherDataTransformer instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Asks the provider on every call, so with the parser factory each transformer receives its
    // own new parser.
    instance.mWeatherDataParser = mWeatherDataParserProvider.get();
  }

  /**
   * With no null check, a null instance fails on the field assignment instead of with the
   * descriptive message.
   */
  public static void injectMWeatherDataParser(WeatherDataTransformer instance, Provider<WeatherDataParser> mWeatherDataParserProvider) {
    instance.mWeatherDataParser = mWeatherDataParserProvider.get();
  }
}
