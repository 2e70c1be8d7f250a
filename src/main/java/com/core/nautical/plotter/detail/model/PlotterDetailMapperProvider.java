package com.core.nautical.plotter.detail.model;

import c.a.b_2;

public final class PlotterDetailMapperProvider implements b_2<PlotterDetailMapper> {
  private static final PlotterDetailMapperProvider instance = new PlotterDetailMapperProvider();

  /**
   * Each call returns a new mapper; only the provider instance is shared.
   */
  public PlotterDetailMapper get() {
    return create();
  }

  public PlotterDetailMapper create() {
    return new PlotterDetailMapper();
  }

  public static b_2<PlotterDetailMapper> provider() {

    return instance;
  }
}
