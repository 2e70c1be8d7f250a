/*
 * Builds a TileVersionProvider from a TileVersionRestService and DeveloperSettings, each taken
 * from its own provider when get runs and handed to ServiceModule.newTileVersionProvider. The rest
 * service can come from TileVersionRestFactory, giving the chain TileVersionRestClient, then
 * TileVersionRestService, then TileVersionProvider.
 */
package com.core.nautical.di.providers;

import com.core.nautical.map.tileversion.TileVersionProvider;
import com.core.nautical.map.tileversion.rest.TileVersionRestService;
import com.selvimex.core.android.launcher.settings.DeveloperSettings;

public final class TileVersionFactory implements dagger.internal.Factory<TileVersionProvider> {
  private final javax.inject.Provider<TileVersionRestService> firstProvider;

  private final javax.inject.Provider<DeveloperSettings> secondProvider;

  /**
   * Each assert guards only when assertions are enabled; without them a null provider fails later,
   * on get.
   */
  public TileVersionFactory(javax.inject.Provider<TileVersionRestService> firstProvider,
                                 javax.inject.Provider<DeveloperSettings> secondProvider) {
    assert firstProvider != null;
    this.firstProvider = firstProvider;
    assert secondProvider != null;
    this.secondProvider = secondProvider;
  }

  @Override
  public TileVersionProvider get() {
    return provideTileVersion();
  }

  public TileVersionProvider provideTileVersion() {
    // Arguments are evaluated left to right, so the rest service is fetched before the settings;
    // only the built provider is checked for null, not its two inputs.
    return dagger.internal.Preconditions.checkNotNull(ServiceModule.newTileVersionProvider(firstProvider.get(), secondProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<TileVersionProvider> create(javax.inject.Provider<TileVersionRestService> firstProvider,
                                                         javax.inject.Provider<DeveloperSettings> secondProvider) {
    return new com.core.nautical.di.providers.TileVersionFactory(firstProvider, secondProvider);
  }
}
