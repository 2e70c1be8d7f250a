/*
 * Builds the manage-package RouteListInteractor, the variant that also needs a RouteSummaryMapper.
 * get() resolves four Providers in order (executor, scheduler, repository, mapper) and hands them
 * to RouteModule.provideRouteListInteractor. The gpx interactor built by
 * GpxRouteListInteractorFactory has the same simple class name, so the import decides which type
 * this Factory serves.
 */
package com.core.nautical.route.di;

import javax.inject.Provider;

import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.route.RouteRepository;
import com.core.nautical.route.manage.RouteListInteractor;
import com.core.nautical.route.summary.RouteSummaryMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RouteListInteractorFactory implements Factory<RouteListInteractor> {
  private final RouteModule module;
  private final Provider<TaskExecutor> taskExecutorProvider;
  private final Provider<SchedulerProvider> schedulerProvider;
  private final Provider<RouteRepository> routeRepositoryProvider;
  /**
   * The extra dependency this Factory has over the other route Factories. It is the last argument
   * in every constructor, create and module call here.
   */
  private final Provider<RouteSummaryMapper> routeSummaryMapperProvider;

  public RouteListInteractorFactory(RouteModule module, Provider<TaskExecutor> taskExecutorProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<RouteRepository> routeRepositoryProvider,
      Provider<RouteSummaryMapper> routeSummaryMapperProvider) {
    // These checks run only with assertions enabled.
    assert module != null;
    this.module = module;
    assert taskExecutorProvider != null;
    this.taskExecutorProvider = taskExecutorProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
    assert routeRepositoryProvider != null;
    this.routeRepositoryProvider = routeRepositoryProvider;
    assert routeSummaryMapperProvider != null;
    this.routeSummaryMapperProvider = routeSummaryMapperProvider;
  }

  /**
   * Provider order must match the parameter order of provideRouteListInteractor. A null interactor
   * is rejected with a NullPointerException.
   */
  @Override 
  public RouteListInteractor get() {  
    return Preconditions.checkNotNull(
        module.provideRouteListInteractor(taskExecutorProvider.get(), schedulerProvider.get(), routeRepositoryProvider.get(), routeSummaryMapperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RouteListInteractor> create(RouteModule module, Provider<TaskExecutor> taskExecutorProvider, Provider<SchedulerProvider> schedulerProvider, Provider<RouteRepository> routeRepositoryProvider, Provider<RouteSummaryMapper> routeSummaryMapperProvider) {  
    return new RouteListInteractorFactory(module, taskExecutorProvider, schedulerProvider, routeRepositoryProvider, routeSummaryMapperProvider);
  }
}
