/*
 * Each get() asks the CloudLimits provider once and hands the value to
 * ServiceModule.newGpxFileLoader; create() simply wraps a provider in a new instance.
 */
package com.core.nautical.di.providers;

/**
 * Supplies GpxLoader from the CloudLimits provider. Nothing is kept between calls.
 */
public final class GpxFileLoaderProvider
    implements dagger.internal.Factory<com.core.nautical.gpx.GpxLoader> {

  private final javax.inject.Provider<com.core.nautical.account.CloudLimits> configProvider;

  public GpxFileLoaderProvider(
      javax.inject.Provider<com.core.nautical.account.CloudLimits> configProvider) {
    // Enforced only with assertions enabled; otherwise a null provider fails at the first get().
    assert configProvider != null;
    this.configProvider = configProvider;
  }

  /**
   * A null GpxLoader from newGpxFileLoader throws a NullPointerException rather than being
   * returned.
   */
  @Override
  public com.core.nautical.gpx.GpxLoader get() {  return
    dagger.internal.Preconditions.checkNotNull(
    ServiceModule.newGpxFileLoader(configProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<com.core.nautical.gpx.GpxLoader> create(
      javax.inject.Provider<com.core.nautical.account.CloudLimits> configProvider) {  return 
     new GpxFileLoaderProvider(configProvider);
  }
}
