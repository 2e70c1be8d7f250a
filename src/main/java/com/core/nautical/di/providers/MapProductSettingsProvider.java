package com.core.nautical.di.providers;

/**
 * MapProductSettings comes from newMapProductSettings. create() always returns the shared INSTANCE,
 * and a null result throws.
 */
public final class MapProductSettingsProvider implements dagger.internal.Factory<com.core.nautical.subscription.config.MapProductSettings> {
  @Override
  public com.core.nautical.subscription.config.MapProductSettings get() {  return dagger.internal.Preconditions.checkNotNull(ServiceModule.newMapProductSettings(), "Cannot return null from a non-@Nullable @Provides method");  }

  private static final MapProductSettingsProvider INSTANCE = new MapProductSettingsProvider();

  public static dagger.internal.Factory<com.core.nautical.subscription.config.MapProductSettings> create() {  return INSTANCE;  }
}
