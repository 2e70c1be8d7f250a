package com.core.nautical.di.providers;

/**
 * ConfigFileRepository comes from newConfigFileRepository. create() always returns the shared
 * INSTANCE, and a null result throws.
 */
public final class ConfigFileRepositoryProvider implements dagger.internal.Factory<com.core.nautical.map.tileversion.ConfigFileRepository> {
  @Override
  public com.core.nautical.map.tileversion.ConfigFileRepository get() {  return dagger.internal.Preconditions.checkNotNull(ServiceModule.newConfigFileRepository(), "Cannot return null from a non-@Nullable @Provides method");  }

  private static final ConfigFileRepositoryProvider INSTANCE = new ConfigFileRepositoryProvider();

  public static dagger.internal.Factory<com.core.nautical.map.tileversion.ConfigFileRepository> create() {  return INSTANCE;  }
}
