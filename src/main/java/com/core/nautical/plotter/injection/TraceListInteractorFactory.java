/*
 * Dagger factory that supplies a TraceListInteractor through
 * PlotterModule.provideTraceListInteractor. Each get call asks the executor, scheduler and
 * PlotterRepository providers for values and passes them in that order. The interactor reads
 * traces from whatever repository the provider returns at that call. create only forwards to the
 * constructor.
 */
package com.core.nautical.plotter.injection;

import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.gpx.interactor.TraceListInteractor;
import com.core.nautical.plotter.data.PlotterRepository;

/**
 * Provider for TraceListInteractor, built through PlotterModule.provideTraceListInteractor.
 */
public final class TraceListInteractorFactory implements dagger.internal.Factory {
  private final PlotterModule module;

  private final javax.inject.Provider<TaskExecutor> executorProvider;

  private final javax.inject.Provider<SchedulerProvider> schedulerProvider;

  /**
   * Supplies the PlotterRepository the interactor lists traces from.
   */
  private final javax.inject.Provider<PlotterRepository> repositoryProvider;

  public TraceListInteractorFactory(
      PlotterModule module,
      javax.inject.Provider<TaskExecutor> executorProvider,
      javax.inject.Provider<SchedulerProvider> schedulerProvider,
      javax.inject.Provider<PlotterRepository> repositoryProvider) {  
    // The asserts check for null only when assertions are enabled; with them off, the failure is
    // delayed until get.
    assert module != null;
    this.module = module;
    assert executorProvider != null;
    this.executorProvider = executorProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  @Override public TraceListInteractor get() {  
    // The providers are called again on each get, and a null from the module makes checkNotNull
    // throw a NullPointerException with the message shown.
    return dagger.internal.Preconditions.checkNotNull(
    module.provideTraceListInteractor(executorProvider.get(), schedulerProvider.get(), repositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<TraceListInteractor> create(
      PlotterModule module,
      javax.inject.Provider<TaskExecutor> executorProvider,
      javax.inject.Provider<SchedulerProvider> schedulerProvider,
      javax.inject.Provider<PlotterRepository> repositoryProvider) {  
    // A static forwarder to the constructor.
    return new TraceListInteractorFactory(module, executorProvider, schedulerProvider, repositoryProvider);
  }
}
