package com.core.nautical.plotter.detail.presenter;

import c.a_2;
import c.a.b_2;
import c.a.c_2;

public final class PlotterDetailPresenterFactory implements
    b_2<PlotterDetailPresenter> {
  private final a_2<PlotterDetailPresenter> membersInjector;

  public PlotterDetailPresenter get() {
    return create();
  }

  public PlotterDetailPresenterFactory(
      a_2<PlotterDetailPresenter> membersInjector) {
    // Checked only when assertions are enabled (-ea); otherwise a null injector is stored.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  /**
   * Builds a new presenter on every call, never a cached one.
   */
  public PlotterDetailPresenter create() {
    return c_2.a(membersInjector,
        new PlotterDetailPresenter());
  }

  public static b_2<PlotterDetailPresenter> of(
      a_2<PlotterDetailPresenter> membersInjector) {

    return new PlotterDetailPresenterFactory(membersInjector);
  }
}
