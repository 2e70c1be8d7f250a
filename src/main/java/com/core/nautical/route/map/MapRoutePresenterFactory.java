/*
 * Dagger factory that creates a new MapRoutePresenter on every get() and has the stored members
 * injector fill its task fields before returning it.
 */
package com.core.nautical.route.map;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class MapRoutePresenterFactory implements Factory<MapRoutePresenter>
{
    private final MembersInjector<MapRoutePresenter> injector;

    public MapRoutePresenterFactory(MembersInjector<MapRoutePresenter> injector)
    {
        assert injector != null;
        this.injector = injector;
    }

    @Override
    public MapRoutePresenter get()
    {
        return provideRoutePresenter();
    }

    public MapRoutePresenter provideRoutePresenter()
    {
        // The no-argument constructor leaves both tasks null; injectMembers assigns them and
        // returns the same instance.
        return MembersInjectors.injectMembers(injector, new MapRoutePresenter());
    }

    public static Factory<MapRoutePresenter> create(MembersInjector<MapRoutePresenter> injector)
    {
        return new MapRoutePresenterFactory(injector);
    }
}
