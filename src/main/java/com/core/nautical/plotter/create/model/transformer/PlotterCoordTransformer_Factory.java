/*
 * Supplies PlotterCoordTransformer objects through one shared factory: create() always returns the
 * same static instance, while get() builds a new transformer on every call.
 */
package com.core.nautical.plotter.create.model.transformer;

import dagger.internal.Factory;

public final class PlotterCoordTransformer_Factory implements Factory<PlotterCoordTransformer> {
  private static final PlotterCoordTransformer_Factory INSTANCE = new PlotterCoordTransformer_Factory();

  @Override
  public PlotterCoordTransformer get() {
    return new PlotterCoordTransformer();
  }

  public static Factory<PlotterCoordTransformer> create() {
    return INSTANCE;
  }
}
