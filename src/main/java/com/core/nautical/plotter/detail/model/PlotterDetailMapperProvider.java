/*
 * Hands out a new PlotterDetailMapper on each get or create call, while provider always returns
 * one shared factory instance.
 */
package com.core.nautical.plotter.detail.model;

import dagger.internal.Factory;

public final class PlotterDetailMapperProvider implements Factory<PlotterDetailMapper> {
  private static final PlotterDetailMapperProvider instance = new PlotterDetailMapperProvider();

  public PlotterDetailMapper get() {
    return create();
  }

  public PlotterDetailMapper create() {
    return new PlotterDetailMapper();
  }

  public static Factory<PlotterDetailMapper> provider() {

    return instance;
  }
}
