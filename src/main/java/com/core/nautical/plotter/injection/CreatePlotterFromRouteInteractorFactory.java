/*
 * Dagger factory for CreatePlotterFromRouteInteractor that holds four providers, one more than the
 * sibling factories. Each get call asks every provider for a value and passes the four values to
 * PlotterModule.provideCreatePlotterFromRouteInteractor. The interactor receives both a
 * PlotterLocalDataSource and a PlotterRepository, so it gets the local source and the repository
 * side by side. create only forwards to the constructor.
 */
package com.core.nautical.plotter.injection;

import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.plotter.create.interactor.CreatePlotterFromRouteInteractor;
import com.core.nautical.plotter.data.PlotterLocalDataSource;
import com.core.nautical.plotter.data.PlotterRepository;

public final class CreatePlotterFromRouteInteractorFactory implements dagger.internal.Factory {
  private final PlotterModule module;

  private final javax.inject.Provider<TaskExecutor> executorProvider;

  private final javax.inject.Provider<SchedulerProvider> schedulerProvider;

  /**
   * Supplies the local data source, passed as the third argument, before the repository.
   */
  private final javax.inject.Provider<PlotterLocalDataSource> localSourceProvider;

  /**
   * Supplies the repository, passed as the last argument to provideCreatePlotterFromRouteInteractor.
   */
  private final javax.inject.Provider<PlotterRepository> repositoryProvider;

  public CreatePlotterFromRouteInteractorFactory(
      PlotterModule module,
      javax.inject.Provider<TaskExecutor> executorProvider,
      javax.inject.Provider<SchedulerProvider> schedulerProvider,
      javax.inject.Provider<PlotterLocalDataSource> localSourceProvider,
      javax.inject.Provider<PlotterRepository> repositoryProvider) {  
    // These null checks are active only when assertions are enabled; with assertions off, a null
    // provider is stored and fails at the first get.
    assert module != null;
    this.module = module;
    assert executorProvider != null;
    this.executorProvider = executorProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
    assert localSourceProvider != null;
    this.localSourceProvider = localSourceProvider;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  @Override public CreatePlotterFromRouteInteractor get() {  
    // Providers are called in argument order: executor, scheduler, local source, repository. A
    // null result from the module makes checkNotNull throw a NullPointerException with the message
    // shown.
    return dagger.internal.Preconditions.checkNotNull(
    module.provideCreatePlotterFromRouteInteractor(executorProvider.get(), schedulerProvider.get(), localSourceProvider.get(), repositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<CreatePlotterFromRouteInteractor> create(
      PlotterModule module,
      javax.inject.Provider<TaskExecutor> executorProvider,
      javax.inject.Provider<SchedulerProvider> schedulerProvider,
      javax.inject.Provider<PlotterLocalDataSource> localSourceProvider,
      javax.inject.Provider<PlotterRepository> repositoryProvider) {  
    // A plain forwarder to the constructor; a new factory is made per call.
    return new CreatePlotterFromRouteInteractorFactory(module, executorProvider, schedulerProvider, localSourceProvider, repositoryProvider);
  }
}
