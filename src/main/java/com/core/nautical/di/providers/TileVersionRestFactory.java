/*
 * Adapts the injected TileVersionRestClient into a TileVersionRestService through
 * ServiceModule.newTileVersionRestService, fetching the client anew on each get and refusing a
 * null service.
 */
package com.core.nautical.di.providers;

import com.core.nautical.map.tileversion.rest.TileVersionRestClient;
import com.core.nautical.map.tileversion.rest.TileVersionRestService;

/**
 * Supplies a TileVersionRestService built from a TileVersionRestClient, the type that
 * TileVersionRestClientFactory supplies.
 */
public final class TileVersionRestFactory implements dagger.internal.Factory<TileVersionRestService> {
  private final javax.inject.Provider<TileVersionRestClient> provider;

  /**
   * With assertions disabled the null check is skipped and a null provider is stored, failing on
   * the first get.
   */
  public TileVersionRestFactory(javax.inject.Provider<TileVersionRestClient> provider) {
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public TileVersionRestService get() {
    return provideTileVersionRest();
  }

  public TileVersionRestService provideTileVersionRest() {
    // Only the returned service is checked for null; the client goes to ServiceModule unchecked.
    return dagger.internal.Preconditions.checkNotNull(ServiceModule.newTileVersionRestService(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<TileVersionRestService> create(javax.inject.Provider<TileVersionRestClient> provider) {
    return new com.core.nautical.di.providers.TileVersionRestFactory(provider);
  }
}
