/*
 * Dagger factory that returns a new list presenter on each get, building it with new and then
 * running the members injector, so its use cases and logger are set before the caller sees it.
 */
package com.core.nautical.route.list;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

@SuppressWarnings("all")
public final class RouteListPresenterProvider implements Factory<RouteListPresenter> {

  private final MembersInjector<RouteListPresenter> membersInjector;

  @Override
  public RouteListPresenter get() {
    return createPresenter();
  }

  public RouteListPresenterProvider(
  final MembersInjector<RouteListPresenter> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @SuppressWarnings("WeakerAccess")
  public RouteListPresenter createPresenter() {
    // injectMembers fills the given instance and returns it, which keeps construction and
    // injection in one expression.
    return MembersInjectors.injectMembers(
        membersInjector,
        new RouteListPresenter()
    );
  }

  public static Factory<RouteListPresenter> create(
  final MembersInjector<RouteListPresenter> membersInjector) {
    return new RouteListPresenterProvider(membersInjector);
  }
}
