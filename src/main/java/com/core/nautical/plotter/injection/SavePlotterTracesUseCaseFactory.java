/*
 * Dagger factory that supplies a SavePlotterTracesUseCase through
 * PlotterModule.provideSavePlotterTracesUseCase. Each get call takes the executor, scheduler and
 * PlotterRepository from their providers and passes them to the module in that order. The use case
 * saves through whatever repository the provider yields. create only forwards to the constructor.
 */
package com.core.nautical.plotter.injection;

import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.gpx.usecase.SavePlotterTracesUseCase;
import com.core.nautical.plotter.data.PlotterRepository;

/**
 * Provider for SavePlotterTracesUseCase, built through PlotterModule.provideSavePlotterTracesUseCase.
 */
public final class SavePlotterTracesUseCaseFactory implements dagger.internal.Factory {
  private final PlotterModule module;

  private final javax.inject.Provider<TaskExecutor> executorProvider;

  private final javax.inject.Provider<SchedulerProvider> schedulerProvider;

  /**
   * Supplies the PlotterRepository that the use case saves through.
   */
  private final javax.inject.Provider<PlotterRepository> repositoryProvider;

  public SavePlotterTracesUseCaseFactory(
      PlotterModule module,
      javax.inject.Provider<TaskExecutor> executorProvider,
      javax.inject.Provider<SchedulerProvider> schedulerProvider,
      javax.inject.Provider<PlotterRepository> repositoryProvider) {  
    // These null checks take effect only when assertions are enabled; otherwise a null provider is
    // stored and fails at get.
    assert module != null;
    this.module = module;
    assert executorProvider != null;
    this.executorProvider = executorProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  @Override public SavePlotterTracesUseCase get() {  
    // Each call queries all three providers in order, and if the module returns null, checkNotNull
    // throws a NullPointerException with the message shown.
    return dagger.internal.Preconditions.checkNotNull(
    module.provideSavePlotterTracesUseCase(executorProvider.get(), schedulerProvider.get(), repositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<SavePlotterTracesUseCase> create(
      PlotterModule module,
      javax.inject.Provider<TaskExecutor> executorProvider,
      javax.inject.Provider<SchedulerProvider> schedulerProvider,
      javax.inject.Provider<PlotterRepository> repositoryProvider) {  
    // Equivalent to the constructor; it makes a new factory each time.
    return new SavePlotterTracesUseCaseFactory(module, executorProvider, schedulerProvider, repositoryProvider);
  }
}
