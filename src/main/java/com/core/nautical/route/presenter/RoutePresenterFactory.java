/*
 * Creates a fresh RoutePresenter on each get and has the members injector fill its use-case fields
 * before returning it, because the presenter's constructor sets none of them. create is the static
 * entry point that wraps an injector in this factory.
 */
package com.core.nautical.route.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class RoutePresenterFactory implements Factory<RoutePresenter> {
    private final MembersInjector<RoutePresenter> membersInjector;

    public RoutePresenterFactory(MembersInjector<RoutePresenter> membersInjector) {
        // Checked only when the JVM runs with assertions enabled.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    @Override
    public RoutePresenter get() {
        return MembersInjectors.injectMembers(membersInjector,
                new RoutePresenter());
    }

    public static Factory<RoutePresenter> create(MembersInjector<RoutePresenter> membersInjector) {
        return new RoutePresenterFactory(membersInjector);
    }
}
