/*
 * Supplies RouteDetailTask<RouteModel> instances. get() draws the executor, scheduler and
 * repository from their Providers and passes them to RouteModule.provideRouteDetailTask, which
 * builds a new task with its type parameter fixed to RouteModel.
 */
package com.core.nautical.route.di;

import javax.inject.Provider;

import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.route.RouteRepository;
import com.core.nautical.route.map.model.RouteModel;
import com.core.nautical.route.map.task.RouteDetailTask;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory is declared over the parameterized type, so the graph binds RouteDetailTask<RouteModel>
 * specifically rather than the raw RouteDetailTask.
 */
public final class RouteDetailTaskFactory implements Factory<RouteDetailTask<RouteModel>> {
  private final RouteModule module;
  private final Provider<TaskExecutor> taskExecutorProvider;
  private final Provider<SchedulerProvider> schedulerProvider;
  private final Provider<RouteRepository> routeRepositoryProvider;

  public RouteDetailTaskFactory(RouteModule module, Provider<TaskExecutor> taskExecutorProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<RouteRepository> routeRepositoryProvider) {
    // These assertions guard against null only under -ea.
    assert module != null;
    this.module = module;
    assert taskExecutorProvider != null;
    this.taskExecutorProvider = taskExecutorProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
    assert routeRepositoryProvider != null;
    this.routeRepositoryProvider = routeRepositoryProvider;
  }

  /**
   * Returns a new task per call. A null from the module produces a NullPointerException with the
   * message below instead of being returned.
   */
  @Override 
  public RouteDetailTask<RouteModel> get() {  
    return Preconditions.checkNotNull(
        module.provideRouteDetailTask(taskExecutorProvider.get(), schedulerProvider.get(), routeRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Returns the Factory type with the same generic argument as get().
   */
  public static Factory<RouteDetailTask<RouteModel>> create(RouteModule module, Provider<TaskExecutor> taskExecutorProvider, Provider<SchedulerProvider> schedulerProvider, Provider<RouteRepository> routeRepositoryProvider) {  
    return new RouteDetailTaskFactory(module, taskExecutorProvider, schedulerProvider, routeRepositoryProvider);
  }
}
