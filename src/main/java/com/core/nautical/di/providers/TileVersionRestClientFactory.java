/*
 * Dagger factory for the TileVersionRestClient that ServiceModule.newTileVersionRestClient makes;
 * it holds no fields, so every create() call shares one static INSTANCE.
 */
package com.core.nautical.di.providers;

import com.core.nautical.map.tileversion.rest.TileVersionRestClient;

public final class TileVersionRestClientFactory implements dagger.internal.Factory<TileVersionRestClient> {
  private static final com.core.nautical.di.providers.TileVersionRestClientFactory INSTANCE = new TileVersionRestClientFactory();

  @Override
  public TileVersionRestClient get() {
    return provideTileVersionRestClient();
  }

  public TileVersionRestClient provideTileVersionRestClient() {
    // Nothing is cached here, and a null client from ServiceModule throws NullPointerException.
    return dagger.internal.Preconditions.checkNotNull(ServiceModule.newTileVersionRestClient(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<TileVersionRestClient> create() {
    return INSTANCE;
  }
}
