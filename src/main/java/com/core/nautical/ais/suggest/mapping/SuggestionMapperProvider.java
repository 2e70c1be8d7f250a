/*
 * Dagger factory for SuggestionMapper that shares one factory instance. Each get call builds a new
 * mapper and caches nothing.
 */
package com.core.nautical.ais.suggest.mapping;

import dagger.internal.Factory;

public final class SuggestionMapperProvider implements Factory<SuggestionMapper> {

  private static final SuggestionMapperProvider INSTANCE = new SuggestionMapperProvider();

  @Override
  public SuggestionMapper get() {
    return create();
  }

  public SuggestionMapper create() {
    return new SuggestionMapper();
  }

  public static Factory<SuggestionMapper> getInstance() {
    return INSTANCE;
  }
}
