/*
 * Dagger factory for PlotterLocalDataSource that calls PlotterModule.providePlotterLocalDataSource
 * on each get; it needs no other providers.
 */
package com.core.nautical.plotter.injection;

import com.core.nautical.plotter.data.PlotterLocalDataSource;

public final class PlotterLocalDataSourceFactory implements dagger.internal.Factory {
  private final PlotterModule module;

  public PlotterLocalDataSourceFactory(PlotterModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override public PlotterLocalDataSource get() {  
    // The module creates a new instance on every call, so each get returns a distinct object
    // unless a caller caches it.
    return dagger.internal.Preconditions.checkNotNull(module.providePlotterLocalDataSource(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<PlotterLocalDataSource> create(PlotterModule module) {  
    return new PlotterLocalDataSourceFactory(module);
  }
}
