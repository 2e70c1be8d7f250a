package com.core.nautical.plotter.injection;

import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.plotter.data.PlotterRepository;
import com.core.nautical.plotter.detail.repository.DebouncedDetailLoader;

/**
 * Builds the DebouncedDetailLoader through PlotterModule.provideDebouncedDetailLoader;
 * plotterRepositoryProvider supplies the TaskExecutor, not the repository.
 */
public final class DebouncedDetailLoaderProvider implements dagger.internal.Factory<DebouncedDetailLoader> {
  private final PlotterModule module;

  private final javax.inject.Provider<TaskExecutor> plotterRepositoryProvider;

  private final javax.inject.Provider<SchedulerProvider> queryProvider;

  private final javax.inject.Provider<PlotterRepository> plotterProvider;

  public DebouncedDetailLoaderProvider(
      PlotterModule module,
      javax.inject.Provider<TaskExecutor> plotterRepositoryProvider,
      javax.inject.Provider<SchedulerProvider> queryProvider,
      javax.inject.Provider<PlotterRepository> plotterProvider) {
    // These are checked only when assertions are enabled; otherwise a null provider surfaces on
    // the first get().
    assert module != null;
    this.module = module;
    assert plotterRepositoryProvider != null;
    this.plotterRepositoryProvider = plotterRepositoryProvider;
    assert queryProvider != null;
    this.queryProvider = queryProvider;
    assert plotterProvider != null;
    this.plotterProvider = plotterProvider;
  }

  @Override
  public DebouncedDetailLoader get() {
    // The argument order is executor, scheduler provider, repository, and each get() reads all
    // three providers afresh.
    return dagger.internal.Preconditions.checkNotNull(
        module.provideDebouncedDetailLoader(plotterRepositoryProvider.get(), queryProvider.get(), plotterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<DebouncedDetailLoader> create(
      PlotterModule module,
      javax.inject.Provider<TaskExecutor> plotterRepositoryProvider,
      javax.inject.Provider<SchedulerProvider> queryProvider,
      javax.inject.Provider<PlotterRepository> plotterProvider) {
    return new DebouncedDetailLoaderProvider(module, plotterRepositoryProvider, queryProvider, plotterProvider);
  }
}
