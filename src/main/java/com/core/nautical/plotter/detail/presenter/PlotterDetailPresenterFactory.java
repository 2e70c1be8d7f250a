/*
 * Builds a new PlotterDetailPresenter on each get or create call with the no-argument constructor,
 * then passes it to the members injector, which fills its fields.
 */
package com.core.nautical.plotter.detail.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class PlotterDetailPresenterFactory implements
    Factory<PlotterDetailPresenter> {
  private final MembersInjector<PlotterDetailPresenter> membersInjector;

  public PlotterDetailPresenter get() {
    return create();
  }

  public PlotterDetailPresenterFactory(
      MembersInjector<PlotterDetailPresenter> membersInjector) {
    // Checked only when Java assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  public PlotterDetailPresenter create() {
    return MembersInjectors.injectMembers(membersInjector,
        new PlotterDetailPresenter());
  }

  public static Factory<PlotterDetailPresenter> of(
      MembersInjector<PlotterDetailPresenter> membersInjector) {

    // Returns a new factory on each call, unlike the shared instance in
    // PlotterDetailMapperProvider.
    return new PlotterDetailPresenterFactory(membersInjector);
  }
}
