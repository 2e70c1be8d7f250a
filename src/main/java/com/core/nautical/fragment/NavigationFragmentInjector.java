/*
 * Dagger members injector that fills NavigationFragment's package-visible routePresenter and
 * loginManager fields from providers. Each injection calls get() on both providers, and create()
 * is the factory generated code uses.
 */
package com.core.nautical.fragment;

import com.core.nautical.login.LoginController;
import com.core.nautical.route.coords.RouteCoordsPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NavigationFragmentInjector implements MembersInjector<NavigationFragment> {
    private final Provider<RouteCoordsPresenter> routePresenterProvider;
    private final Provider<LoginController> loginManagerProvider;

    @Override public void injectMembers(NavigationFragment target) {
        injectFields(target);
    }

    public NavigationFragmentInjector(
            Provider<RouteCoordsPresenter> routePresenterProvider,
            Provider<LoginController> loginManagerProvider) {
        // These asserts run only when assertions are enabled.
        assert routePresenterProvider != null;
        this.routePresenterProvider = routePresenterProvider;
        assert loginManagerProvider != null;
        this.loginManagerProvider = loginManagerProvider;
    }

    public static MembersInjector<NavigationFragment> create(
            Provider<RouteCoordsPresenter> routePresenterProvider,
            Provider<LoginController> loginManagerProvider) {
        return new NavigationFragmentInjector(routePresenterProvider, loginManagerProvider);
    }

    public void injectFields(NavigationFragment instance) {
        // A null target fails at once instead of when a field is assigned.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.routePresenter = this.routePresenterProvider.get();
        instance.loginManager = this.loginManagerProvider.get();
    }
}
