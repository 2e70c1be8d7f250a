/*
 * Supplies a RouteMapController with its MapRoutePresenter through Dagger's MembersInjector
 * contract, taking the presenter from the Provider given at construction.
 */
package com.core.nautical.controller;

import com.core.nautical.route.map.MapRoutePresenter;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class ControllerMembersInjector implements MembersInjector<RouteMapController> {
  private final Provider<MapRoutePresenter> routeProvider;

  public ControllerMembersInjector(Provider<MapRoutePresenter> routeProvider) {
    assert routeProvider != null;
    this.routeProvider = routeProvider;
  }

  public static MembersInjector<RouteMapController> create(
      Provider<MapRoutePresenter> routeProvider) {
    return new ControllerMembersInjector(routeProvider);
  }

  @Override
  public void injectMembers(RouteMapController instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A new get() call runs on every injection, so the presenter each controller receives depends
    // on the Provider's scoping.
    instance.routePresenter = routeProvider.get();
  }
}
