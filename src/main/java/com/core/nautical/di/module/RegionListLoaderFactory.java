/*
 * Produces OfflineRegionsPresenter objects. It resolves the repository, executor and scheduler
 * providers and hands their values, in that order, to MapModule.provideRegionListLoader. Nothing
 * is cached: each get() asks every provider again and returns a freshly built presenter.
 */
package com.core.nautical.di.module;

import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.offlinemap.OfflineRegionsPresenter;
import com.core.nautical.repository.RegionRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class RegionListLoaderFactory implements Factory<OfflineRegionsPresenter> {
  private final MapModule module;
  private final Provider<RegionRepository> regionRepositoryProvider;
  private final Provider<TaskExecutor> threadExecutorProvider;
  private final Provider<SchedulerProvider> postExecutionThreadProvider;

  public RegionListLoaderFactory(MapModule module,
      Provider<RegionRepository> regionRepositoryProvider,
      Provider<TaskExecutor> threadExecutorProvider,
      Provider<SchedulerProvider> postExecutionThreadProvider) {
    // Enforced only with assertions enabled. A null provider that slips through fails at the first
    // get().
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
  public OfflineRegionsPresenter get() {
    // checkNotNull rejects a null result from the module with the message given, so callers never
    // receive null.
    return Preconditions.checkNotNull(
        module.provideRegionListLoader(
            regionRepositoryProvider.get(), threadExecutorProvider.get(), postExecutionThreadProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point that only forwards to the constructor.
   */
  public static Factory<OfflineRegionsPresenter> create(MapModule module,
      Provider<RegionRepository> regionRepositoryProvider,
      Provider<TaskExecutor> threadExecutorProvider,
      Provider<SchedulerProvider> postExecutionThreadProvider) {
    return new RegionListLoaderFactory(module, regionRepositoryProvider, threadExecutorProvider, postExecutionThreadProvider);
  }
}
