/*
 * Dagger members injector that fills MapRoutePresenter's two task fields from providers.
 * injectMembers delegates to showRoute, which rejects a null presenter and then takes one value
 * from each provider, so each presenter gets whatever the providers return at injection time.
 */
package com.core.nautical.route.map;

import com.core.nautical.route.map.model.RouteModel;
import com.core.nautical.route.map.task.RouteCoordinatesTask;
import com.core.nautical.route.map.task.RouteDetailTask;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class MapRoutePresenterMembersInjector implements MembersInjector<MapRoutePresenter>
{
    private final Provider<RouteDetailTask<RouteModel>> routeTaskProvider;
    private final Provider<RouteCoordinatesTask> coordinatesTaskProvider;

    public MapRoutePresenterMembersInjector(Provider<RouteDetailTask<RouteModel>> routeTaskProvider,
            Provider<RouteCoordinatesTask> coordinatesTaskProvider)
    {
        assert routeTaskProvider != null;
        this.routeTaskProvider = routeTaskProvider;
        assert coordinatesTaskProvider != null;
        this.coordinatesTaskProvider = coordinatesTaskProvider;
    }

    @Override
    public void injectMembers(MapRoutePresenter instance)
    {
        showRoute(instance);
    }

    public static MembersInjector<MapRoutePresenter> create(Provider<RouteDetailTask<RouteModel>> routeTaskProvider,
                                                            Provider<RouteCoordinatesTask> coordinatesTaskProvider)
    {
        return new MapRoutePresenterMembersInjector(routeTaskProvider, coordinatesTaskProvider);
    }

    public void showRoute(MapRoutePresenter instance)
    {
        if (instance == null)
        {
            // Rejecting null up front makes the failure name the injection instead of surfacing at
            // the first field write.
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Both fields are overwritten, so injecting the same presenter twice replaces its tasks.
        instance.routeDetailTask = routeTaskProvider.get();
        instance.coordinatesTask = coordinatesTaskProvider.get();
    }
}
