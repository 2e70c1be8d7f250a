package com.core.nautical.route.di;

import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.route.RouteRepository;
import com.core.nautical.route.usecase.RenameRouteUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds a RenameRouteUseCase through RouteModule. Every get call asks all three providers again
 * and calls the module method again, so nothing is cached here.
 */
public final class RenameRouteUseCaseFactory implements Factory<RenameRouteUseCase>
{
    private final RouteModule module;
    private final Provider<TaskExecutor> settingsProvider;
    private final Provider<SchedulerProvider> dataProvider;
    private final Provider<RouteRepository> routeProvider;

    public RenameRouteUseCaseFactory(RouteModule routeModule, Provider<TaskExecutor> settingsProvider,
            Provider<SchedulerProvider> dataProvider, Provider<RouteRepository> routeProvider)
    {
        // These checks are assert statements, so they only run when the JVM has assertions
        // enabled.
        assert routeModule != null;
        this.module = routeModule;
        assert settingsProvider != null;
        this.settingsProvider = settingsProvider;
        assert dataProvider != null;
        this.dataProvider = dataProvider;
        assert routeProvider != null;
        this.routeProvider = routeProvider;
    }

    @Override
    public RenameRouteUseCase get()
    {
        return provideRoute();
    }

    public RenameRouteUseCase provideRoute()
    {
        RenameRouteUseCase mapDetailTask =
                module.provideRenameRouteUseCase(settingsProvider.get(), dataProvider.get(), routeProvider.get());
        // A null from the module method fails here with a NullPointerException instead of reaching
        // the caller.
        return Preconditions.checkNotNull(mapDetailTask, "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<RenameRouteUseCase> create(RouteModule module, Provider<TaskExecutor> settingsProvider,
                                                     Provider<SchedulerProvider> dataProvider,
                                                     Provider<RouteRepository> routeProvider)
    {
        return new RenameRouteUseCaseFactory(module, settingsProvider, dataProvider, routeProvider);
    }
}
