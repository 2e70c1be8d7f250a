package com.core.nautical.di.providers;

import com.core.nautical.map.tileversion.rest.TileVersionRestClient;
import com.core.nautical.map.tileversion.rest.TileVersionRestService;

/**
 * Supplies a TileVersionRestService built from a TileVersionRestClient, the type that
 * TileRestServiceFactory supplies.
 */
public final class TileVersionRestFactory implements c.a.Factory<TileVersionRestService> {
  private final javax.a.Provider<TileVersionRestClient> provider;

  public TileVersionRestFactory(javax.a.Provider<TileVersionRestClient> provider) {
    // This is checked only when assertions are enabled. Otherwise a null provider fails later, at
    // get().
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public TileVersionRestService get() {
    return provideTileVersionRest();
  }

  public TileVersionRestService provideTileVersionRest() {
    return c.a.Preconditions.checkNotNull(ServiceModule.newTileVersionRestService(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static c.a.Factory<TileVersionRestService> create(javax.a.Provider<TileVersionRestClient> provider) {
    return new com.core.nautical.di.providers.TileVersionRestFactory(provider);
  }
}
