package com.core.nautical.di.module;

import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.offlinemap.RegionOrderSaver;
import com.core.nautical.repository.RegionRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds a RegionOrderSaver through MapModule on every get(). It takes the same kinds of inputs as
 * RegionListLoaderFactory.
 */
public final class RegionOrderSaverFactory implements Factory<RegionOrderSaver> {
  private final MapModule module;
  private final Provider<RegionRepository> regionRepositoryProvider;
  private final Provider<TaskExecutor> mapServiceProvider;
  private final Provider<SchedulerProvider> mapConfigProvider;

  public RegionOrderSaverFactory(MapModule module,
      Provider<RegionRepository> regionRepositoryProvider,
      Provider<TaskExecutor> mapServiceProvider,
      Provider<SchedulerProvider> mapConfigProvider) {
    // Checked only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert regionRepositoryProvider != null;
    this.regionRepositoryProvider = regionRepositoryProvider;
    assert mapServiceProvider != null;
    this.mapServiceProvider = mapServiceProvider;
    assert mapConfigProvider != null;
    this.mapConfigProvider = mapConfigProvider;
  }

  @Override
  public RegionOrderSaver get() {
    // Provider values must follow provideRegionOrderSaver's order: repository, executor, then
    // scheduler provider. A null result raises NullPointerException.
    return Preconditions.checkNotNull(
        module.provideRegionOrderSaver(
            regionRepositoryProvider.get(), mapServiceProvider.get(), mapConfigProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RegionOrderSaver> create(MapModule module,
      Provider<RegionRepository> regionRepositoryProvider,
      Provider<TaskExecutor> mapServiceProvider,
      Provider<SchedulerProvider> mapConfigProvider) {
    return new RegionOrderSaverFactory(module, regionRepositoryProvider, mapServiceProvider, mapConfigProvider);
  }
}
