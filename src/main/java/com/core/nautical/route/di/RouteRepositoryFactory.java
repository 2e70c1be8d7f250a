/*
 * Dagger factory that supplies a RouteRepository built by RouteModule.provideRouteRepository from
 * a ConnectionState, a RouteRealmStore and CloudLimits. The module and the three providers are
 * fixed at construction. get() and provideService() give the same result: every call reads current
 * values from the providers and asks the module again, so whether one repository instance is
 * shared depends on the module and providers, not on this class.
 */
package com.core.nautical.route.di;

import com.core.nautical.account.CloudLimits;
import com.core.nautical.firebase.ConnectionState;
import com.core.nautical.route.RouteRepository;
import com.core.nautical.route.database.RouteRealmStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class RouteRepositoryFactory implements Factory<RouteRepository>
{
    private final RouteModule module;
    private final Provider<ConnectionState> connectionStateProvider;
    private final Provider<RouteRealmStore> routeRealmStoreProvider;
    private final Provider<CloudLimits> cloudLimitsProvider;

    public RouteRepositoryFactory(RouteModule module, Provider<ConnectionState> connectionStateProvider,
                               Provider<RouteRealmStore> routeRealmStoreProvider, Provider<CloudLimits> cloudLimitsProvider)
    {
        // Assertions are skipped unless enabled at runtime, so these checks alone do not keep the
        // fields non-null.
        assert module != null;
        this.module = module;
        assert connectionStateProvider != null;
        this.connectionStateProvider = connectionStateProvider;
        assert routeRealmStoreProvider != null;
        this.routeRealmStoreProvider = routeRealmStoreProvider;
        assert cloudLimitsProvider != null;
        this.cloudLimitsProvider = cloudLimitsProvider;
    }

    @Override
    public RouteRepository get()
    {
        return provideService();
    }

    public RouteRepository provideService()
    {
        RouteRepository service =
                module.provideRouteRepository(connectionStateProvider.get(), routeRealmStoreProvider.get(), cloudLimitsProvider.get());
        // Rejects a null repository from the module by throwing NullPointerException with this
        // message instead of passing null on.
        return Preconditions.checkNotNull(service, "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<RouteRepository> create(RouteModule module,
                                                  Provider<ConnectionState> connectionStateProvider,
                                                  Provider<RouteRealmStore> routeRealmStoreProvider,
                                                  Provider<CloudLimits> cloudLimitsProvider)
    {
        return new RouteRepositoryFactory(module, connectionStateProvider, routeRealmStoreProvider, cloudLimitsProvider);
    }
}
