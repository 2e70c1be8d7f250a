package com.core.nautical.plotter.injection;

import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.plotter.create.interactor.CreatePlotterFromRouteInteractor;
import com.core.nautical.plotter.data.PlotterLocalDataSource;
import com.core.nautical.plotter.data.PlotterRepository;

/**
 * Provider for CreatePlotterFromRouteInteractor. It takes both the local source and the chosen
 * repository.
 */
public final class CreatePlotterFromRouteInteractorFactory implements dagger.internal.Factory {
  private final PlotterModule module;

  private final javax.inject.Provider<TaskExecutor> sourceProvider;

  private final javax.inject.Provider<SchedulerProvider> storeProvider;

  private final javax.inject.Provider<PlotterLocalDataSource> repositoryProvider;

  /**
   * Supplies the repository, passed as the last argument to provideCreatePlotterFromRouteInteractor.
   */
  private final javax.inject.Provider<PlotterRepository> helperProvider;

  public CreatePlotterFromRouteInteractorFactory(
      PlotterModule module,
      javax.inject.Provider<TaskExecutor> sourceProvider,
      javax.inject.Provider<SchedulerProvider> storeProvider,
      javax.inject.Provider<PlotterLocalDataSource> repositoryProvider,
      javax.inject.Provider<PlotterRepository> helperProvider) {  
    // Java assertions run only when enabled, so these null checks usually do nothing.
    assert module != null;
    this.module = module;
    assert sourceProvider != null;
    this.sourceProvider = sourceProvider;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
    assert helperProvider != null;
    this.helperProvider = helperProvider;
  }

  /**
   * Pulls fresh values from every provider on each call, so nothing is cached. A null from the
   * module throws NullPointerException with this message.
   */
  @Override public CreatePlotterFromRouteInteractor get() {  
    return dagger.internal.Preconditions.checkNotNull(
    module.provideCreatePlotterFromRouteInteractor(sourceProvider.get(), storeProvider.get(), repositoryProvider.get(), helperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point, equivalent to calling the constructor.
   */
  public static dagger.internal.Factory<CreatePlotterFromRouteInteractor> create(
      PlotterModule module,
      javax.inject.Provider<TaskExecutor> sourceProvider,
      javax.inject.Provider<SchedulerProvider> storeProvider,
      javax.inject.Provider<PlotterLocalDataSource> repositoryProvider,
      javax.inject.Provider<PlotterRepository> helperProvider) {  
    return new CreatePlotterFromRouteInteractorFactory(module, sourceProvider, storeProvider, repositoryProvider, helperProvider);
  }
}
