/*
 * Dagger factory that builds a RenameRouteUseCase by delegating to
 * RouteModule.provideRenameRouteUseCase. The constructor stores the module and three providers.
 * Each get() call pulls a current value from every provider and hands them to the module, so this
 * class caches nothing between calls. create() is the static entry point and wraps the same
 * constructor.
 */
package com.core.nautical.route.di;

import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.route.RouteRepository;
import com.core.nautical.route.usecase.RenameRouteUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class RenameRouteUseCaseFactory implements Factory<RenameRouteUseCase>
{
    private final RouteModule module;
    private final Provider<TaskExecutor> taskExecutorProvider;
    private final Provider<SchedulerProvider> schedulerProvider;
    private final Provider<RouteRepository> routeRepositoryProvider;

    public RenameRouteUseCaseFactory(RouteModule routeModule, Provider<TaskExecutor> taskExecutorProvider,
            Provider<SchedulerProvider> schedulerProvider, Provider<RouteRepository> routeRepositoryProvider)
    {
        // These asserts run only when the JVM has assertions enabled; otherwise a null argument is
        // stored and fails with a NullPointerException on the first get().
        assert routeModule != null;
        this.module = routeModule;
        assert taskExecutorProvider != null;
        this.taskExecutorProvider = taskExecutorProvider;
        assert schedulerProvider != null;
        this.schedulerProvider = schedulerProvider;
        assert routeRepositoryProvider != null;
        this.routeRepositoryProvider = routeRepositoryProvider;
    }

    @Override
    public RenameRouteUseCase get()
    {
        return provideRoute();
    }

    public RenameRouteUseCase provideRoute()
    {
        RenameRouteUseCase mapDetailTask =
                module.provideRenameRouteUseCase(taskExecutorProvider.get(), schedulerProvider.get(), routeRepositoryProvider.get());
        // A null from the module makes checkNotNull throw NullPointerException with this message,
        // so callers never receive null.
        return Preconditions.checkNotNull(mapDetailTask, "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<RenameRouteUseCase> create(RouteModule module, Provider<TaskExecutor> taskExecutorProvider,
                                                     Provider<SchedulerProvider> schedulerProvider,
                                                     Provider<RouteRepository> routeRepositoryProvider)
    {
        return new RenameRouteUseCaseFactory(module, taskExecutorProvider, schedulerProvider, routeRepositoryProvider);
    }
}
