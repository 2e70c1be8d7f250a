package com.core.nautical.plotter.create.service;

import com.core.nautical.plotter.create.inject.PlotterCreatePresenter;

/**
 * Sets the traceRepository field of a PlotterService from the presenter provider.
 */
public final class PlotterServiceMembersInjector implements c.a_2 {
  private final javax.a.a_2<PlotterCreatePresenter> presenterProvider;

  @Override public void injectMembers(Object instance) {
    injectPlotterService((PlotterService) instance);
  }

  public PlotterServiceMembersInjector(javax.a.a_2<PlotterCreatePresenter> presenterProvider) {  
    // This check only runs when assertions are enabled.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static c.a_2<PlotterService> create(javax.a.a_2<PlotterCreatePresenter> presenterProvider) {
    return new PlotterServiceMembersInjector(presenterProvider);
  }

  public void injectPlotterService(PlotterService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is queried on every injection.
    instance.traceRepository = presenterProvider.get();
  }

}
