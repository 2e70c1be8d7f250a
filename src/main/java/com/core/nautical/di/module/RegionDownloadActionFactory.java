package com.core.nautical.di.module;

import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.offlinemap.RegionDownloadAction;
import com.core.nautical.util.EventBusFacade;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds a RegionDownloadAction through MapModule on every get(). Nothing is cached between calls.
 */
public final class RegionDownloadActionFactory implements Factory<RegionDownloadAction> {
  private final MapModule module;
  private final Provider<TaskExecutor> mapServiceProvider;
  private final Provider<SchedulerProvider> mapConfigProvider;
  private final Provider<EventBusFacade> schedulerProvider;

  public RegionDownloadActionFactory(MapModule module,
      Provider<TaskExecutor> mapServiceProvider,
      Provider<SchedulerProvider> mapConfigProvider,
      Provider<EventBusFacade> schedulerProvider) {
    // These checks run only when assertions are enabled. Otherwise a null argument goes unnoticed
    // until get() uses it.
    assert module != null;
    this.module = module;
    assert mapServiceProvider != null;
    this.mapServiceProvider = mapServiceProvider;
    assert mapConfigProvider != null;
    this.mapConfigProvider = mapConfigProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public RegionDownloadAction get() {
    // Each call pulls fresh values from all three providers. A null result from the module throws
    // NullPointerException here instead of being injected.
    return Preconditions.checkNotNull(
        module.provideRegionDownloadAction(
            mapServiceProvider.get(), mapConfigProvider.get(), schedulerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RegionDownloadAction> create(MapModule module,
      Provider<TaskExecutor> mapServiceProvider,
      Provider<SchedulerProvider> mapConfigProvider,
      Provider<EventBusFacade> schedulerProvider) {
    return new RegionDownloadActionFactory(module, mapServiceProvider, mapConfigProvider, schedulerProvider);
  }
}
