package com.core.nautical.plotter.create.model.transformer;

import c.a.b_2;

public final class PlotterCoordTransformer_Factory implements b_2<PlotterCoordTransformer> {
  private static final PlotterCoordTransformer_Factory INSTANCE = new PlotterCoordTransformer_Factory();

  @Override
  public PlotterCoordTransformer get() {
    return new PlotterCoordTransformer();
  }

  /**
   * One shared factory instance; every get() call builds a new transformer.
   */
  public static b_2<PlotterCoordTransformer> create() {
    return INSTANCE;
  }
}
