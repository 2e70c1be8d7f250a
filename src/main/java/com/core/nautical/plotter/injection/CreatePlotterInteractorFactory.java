/*
 * Dagger factory that supplies a CreatePlotterInteractor through
 * PlotterModule.provideCreatePlotterInteractor. Each get call takes a fresh value from the
 * executor, scheduler and data-source providers and passes them to the module. The data-source
 * provider yields a PlotterLocalDataSource, so the interactor works against the local source.
 * create only forwards to the constructor.
 */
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

  private final javax.inject.Provider<TaskExecutor> executorProvider;

  private final javax.inject.Provider<SchedulerProvider> schedulerProvider;

  /**
   * Yields a PlotterLocalDataSource, not a PlotterRepository, despite the field name.
   */
  private final javax.inject.Provider<PlotterLocalDataSource> repositoryProvider;

  public CreatePlotterInteractorFactory(
      PlotterModule module,
      javax.inject.Provider<TaskExecutor> executorProvider,
      javax.inject.Provider<SchedulerProvider> schedulerProvider,
      javax.inject.Provider<PlotterLocalDataSource> repositoryProvider) {  
    // The asserts guard against null only when assertions are enabled; otherwise nulls are stored
    // and the failure appears at get.
    assert module != null;
    this.module = module;
    assert executorProvider != null;
    this.executorProvider = executorProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  @Override public CreatePlotterInteractor get() {  
    // Each call queries all three providers in order and fails with a NullPointerException
    // carrying the message shown if the module returns null.
    return dagger.internal.Preconditions.checkNotNull(
    module.provideCreatePlotterInteractor(executorProvider.get(), schedulerProvider.get(), repositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<CreatePlotterInteractor> create(
      PlotterModule module,
      javax.inject.Provider<TaskExecutor> executorProvider,
      javax.inject.Provider<SchedulerProvider> schedulerProvider,
      javax.inject.Provider<PlotterLocalDataSource> repositoryProvider) {  
    // Equivalent to the constructor; it keeps no instance between calls.
    return new CreatePlotterInteractorFactory(module, executorProvider, schedulerProvider, repositoryProvider);
  }
}
