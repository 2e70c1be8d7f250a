/*
 * Creates a RegionRepository around whatever RegionDataStore its provider returns, with
 * construction delegated to MapModule.provideRegionRepository.
 */
package com.core.nautical.di.module;

import com.core.nautical.repository.RegionDataStore;
import com.core.nautical.repository.RegionRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class RegionRepositoryFactory implements Factory<RegionRepository> {
  private final MapModule module;
  private final Provider<RegionDataStore> regionDataStoreProvider;

  public RegionRepositoryFactory(MapModule module,
      Provider<RegionDataStore> regionDataStoreProvider) {
    assert module != null;
    this.module = module;
    assert regionDataStoreProvider != null;
    this.regionDataStoreProvider = regionDataStoreProvider;
  }

  @Override
  public RegionRepository get() {
    // The store is fetched on every call. Whether repositories share one store therefore depends
    // on the provider passed in. A null result is rejected.
    return Preconditions.checkNotNull(
        module.provideRegionRepository(regionDataStoreProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RegionRepository> create(MapModule module,
      Provider<RegionDataStore> regionDataStoreProvider) {
    return new RegionRepositoryFactory(module, regionDataStoreProvider);
  }
}
