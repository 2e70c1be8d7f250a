/*
 * Dagger factory that produces a DebouncedDetailLoader by handing the module three dependencies
 * pulled from providers. The constructor or create stores the module and the providers. Each get()
 * then asks the providers for values and calls the module, so whether a loader is shared depends
 * on those providers and the module, not on this class. A null result from the module ends in a
 * NullPointerException carrying the message shown.
 */
package com.core.nautical.plotter.injection;

import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.plotter.data.PlotterRepository;
import com.core.nautical.plotter.detail.repository.DebouncedDetailLoader;

/**
 * Builds the DebouncedDetailLoader through PlotterModule.provideDebouncedDetailLoader.
 */
public final class DebouncedDetailLoaderProvider implements dagger.internal.Factory<DebouncedDetailLoader> {
  private final PlotterModule module;

  private final javax.inject.Provider<TaskExecutor> executorProvider;

  private final javax.inject.Provider<SchedulerProvider> schedulerProvider;

  /**
   * Source of the PlotterRepository, passed to the module as the loader's last argument.
   */
  private final javax.inject.Provider<PlotterRepository> repositoryProvider;

  public DebouncedDetailLoaderProvider(
      PlotterModule module,
      javax.inject.Provider<TaskExecutor> executorProvider,
      javax.inject.Provider<SchedulerProvider> schedulerProvider,
      javax.inject.Provider<PlotterRepository> repositoryProvider) {
    // These are checked only when assertions are enabled; otherwise a null provider surfaces on
    // the first get().
    assert module != null;
    this.module = module;
    assert executorProvider != null;
    this.executorProvider = executorProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public DebouncedDetailLoader get() {
    // The argument order is executor, scheduler provider, repository, and each get() reads all
    // three providers afresh.
    return dagger.internal.Preconditions.checkNotNull(
        module.provideDebouncedDetailLoader(executorProvider.get(), schedulerProvider.get(), repositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static equivalent of the constructor, returned as the generic Factory type that callers wire
   * in.
   */
  public static dagger.internal.Factory<DebouncedDetailLoader> create(
      PlotterModule module,
      javax.inject.Provider<TaskExecutor> executorProvider,
      javax.inject.Provider<SchedulerProvider> schedulerProvider,
      javax.inject.Provider<PlotterRepository> repositoryProvider) {
    return new DebouncedDetailLoaderProvider(module, executorProvider, schedulerProvider, repositoryProvider);
  }
}
