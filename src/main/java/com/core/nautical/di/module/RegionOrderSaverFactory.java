/*
 * Dagger factory for RegionOrderSaver. Each get() pulls a RegionRepository, a TaskExecutor and a
 * SchedulerProvider from its providers and passes them to MapModule.provideRegionOrderSaver. The
 * result is returned as is, unless it is null, which throws NullPointerException. Providers are
 * held rather than values, so any caching depends on those providers.
 */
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
  /**
   * The module whose provide method builds each saver; the same instance is reused for every
   * get().
   */
  private final MapModule module;
  /**
   * Asked again on every get(), so a saver shares its repository with other objects only if this
   * provider caches.
   */
  private final Provider<RegionRepository> regionRepositoryProvider;
  private final Provider<TaskExecutor> threadExecutorProvider;
  private final Provider<SchedulerProvider> postExecutionThreadProvider;

  public RegionOrderSaverFactory(MapModule module,
      Provider<RegionRepository> regionRepositoryProvider,
      Provider<TaskExecutor> threadExecutorProvider,
      Provider<SchedulerProvider> postExecutionThreadProvider) {
    // Checked only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert regionRepositoryProvider != null;
    this.regionRepositoryProvider = regionRepositoryProvider;
    assert threadExecutorProvider != null;
    this.threadExecutorProvider = threadExecutorProvider;
    assert postExecutionThreadProvider != null;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
  }

  @Override
  public RegionOrderSaver get() {
    // Provider values must follow provideRegionOrderSaver's order: repository, executor, then
    // scheduler provider. A null result raises NullPointerException.
    return Preconditions.checkNotNull(
        module.provideRegionOrderSaver(
            regionRepositoryProvider.get(), threadExecutorProvider.get(), postExecutionThreadProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static creation point; each call returns a new factory, and nothing is shared between them.
   */
  public static Factory<RegionOrderSaver> create(MapModule module,
      Provider<RegionRepository> regionRepositoryProvider,
      Provider<TaskExecutor> threadExecutorProvider,
      Provider<SchedulerProvider> postExecutionThreadProvider) {
    return new RegionOrderSaverFactory(module, regionRepositoryProvider, threadExecutorProvider, postExecutionThreadProvider);
  }
}
