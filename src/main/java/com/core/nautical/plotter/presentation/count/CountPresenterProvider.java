/*
 * Creates a CountPresenter with its no-argument constructor on every get call and fills its fields
 * through the given members injector, so each call returns a new instance with its fields set.
 */
package com.core.nautical.plotter.presentation.count;

public final class CountPresenterProvider implements dagger.internal.Factory<CountPresenter> {
  private final dagger.MembersInjector<CountPresenter> membersInjector;

  public CountPresenterProvider(dagger.MembersInjector<CountPresenter> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public CountPresenter get() {
    return dagger.internal.MembersInjectors.injectMembers(membersInjector, new CountPresenter());
  }

  public static dagger.internal.Factory<CountPresenter> create(dagger.MembersInjector<CountPresenter> membersInjector) {
    return new CountPresenterProvider(membersInjector);
  }
}
