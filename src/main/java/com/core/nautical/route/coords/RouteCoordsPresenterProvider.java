/*
 * Dagger factory that builds a coords presenter with new and then runs the members injector on it,
 * so each get returns a fresh instance whose task field is already set.
 */
package com.core.nautical.route.coords;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

@SuppressWarnings("all")
public final class RouteCoordsPresenterProvider implements Factory<RouteCoordsPresenter> {

  private final MembersInjector<RouteCoordsPresenter> membersInjector;

  @Override
  public RouteCoordsPresenter get() {
    return createPresenter();
  }

  public RouteCoordsPresenterProvider(
  final MembersInjector<RouteCoordsPresenter> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @SuppressWarnings("WeakerAccess")
  public RouteCoordsPresenter createPresenter() {
    // Injection comes after construction because the presenter takes no constructor arguments and
    // receives its task only through field injection.
    return MembersInjectors.injectMembers(
        membersInjector,
        new RouteCoordsPresenter()
    );
  }

  public static Factory<RouteCoordsPresenter> create(
  final MembersInjector<RouteCoordsPresenter> membersInjector) {
    return new RouteCoordsPresenterProvider(membersInjector);
  }
}
