/*
 * Produces MapPresenter objects by calling the no-argument constructor and then letting the
 * members injector fill the collaborator fields.
 */
package com.core.nautical.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class MapPresenterFactory implements Factory<MapPresenter> {
  private final MembersInjector<MapPresenter> membersInjector;

  public MapPresenterFactory(MembersInjector<MapPresenter> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public MapPresenter get() {
    // A new presenter is created and injected on every get(), so instances are never shared.
    return MembersInjectors.injectMembers(
        membersInjector, new MapPresenter());
  }

  public static Factory<MapPresenter> create(MembersInjector<MapPresenter> membersInjector) {
    return new MapPresenterFactory(membersInjector);
  }
}
