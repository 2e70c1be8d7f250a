/*
 * Dagger members injector for PlotterService. Each injection takes a fresh value from the
 * provider. injectMembers casts its argument to PlotterService, so any other type fails with
 * ClassCastException.
 */
package com.core.nautical.plotter.create.service;

import com.core.nautical.plotter.create.inject.PlotterCreatePresenter;

/**
 * Sets the presenter field of a PlotterService from the presenter provider.
 */
public final class PlotterServiceMembersInjector implements dagger.MembersInjector {
  private final javax.inject.Provider<PlotterCreatePresenter> presenterProvider;

  @Override public void injectMembers(Object instance) {
    injectPlotterService((PlotterService) instance);
  }

  public PlotterServiceMembersInjector(javax.inject.Provider<PlotterCreatePresenter> presenterProvider) {  
    // This check runs only when Java assertions are enabled.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static dagger.MembersInjector<PlotterService> create(javax.inject.Provider<PlotterCreatePresenter> presenterProvider) {
    return new PlotterServiceMembersInjector(presenterProvider);
  }

  public void injectPlotterService(PlotterService instance) {
    if (instance == null) {
      // Fails fast on a null service rather than failing at the field write.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

}
