package com.core.nautical.plotter.injection;

import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.plotter.create.interactor.CreatePlotterInteractor;
import com.core.nautical.plotter.data.PlotterLocalDataSource;

/**
 * Provider for CreatePlotterInteractor, built through PlotterModule.provideCreatePlotterInteractor.
 */
public final class CreatePlotterInteractorFactory implements dagger.internal.Factory {
  private final PlotterModule module;

  private final javax.inject.Provider<TaskExecutor> sourceProvider;

  private final javax.inject.Provider<SchedulerProvider> storeProvider;

  private final javax.inject.Provider<PlotterLocalDataSource> repositoryProvider;

  public CreatePlotterInteractorFactory(
      PlotterModule module,
      javax.inject.Provider<TaskExecutor> sourceProvider,
      javax.inject.Provider<SchedulerProvider> storeProvider,
      javax.inject.Provider<PlotterLocalDataSource> repositoryProvider) {  
    // Java assertions run only when enabled, so these null checks usually do nothing.
    assert module != null;
    this.module = module;
    assert sourceProvider != null;
    this.sourceProvider = sourceProvider;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  /**
   * Pulls fresh values from every provider on each call, so nothing is cached. A null from the
   * module throws NullPointerException with this message.
   */
  @Override public CreatePlotterInteractor get() {  
    return dagger.internal.Preconditions.checkNotNull(
    module.provideCreatePlotterInteractor(sourceProvider.get(), storeProvider.get(), repositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point, equivalent to calling the constructor.
   */
  public static dagger.internal.Factory<CreatePlotterInteractor> create(
      PlotterModule module,
      javax.inject.Provider<TaskExecutor> sourceProvider,
      javax.inject.Provider<SchedulerProvider> storeProvider,
      javax.inject.Provider<PlotterLocalDataSource> repositoryProvider) {  
    return new CreatePlotterInteractorFactory(module, sourceProvider, storeProvider, repositoryProvider);
  }
}
