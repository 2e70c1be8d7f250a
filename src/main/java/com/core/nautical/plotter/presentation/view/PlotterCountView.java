/*
 * Callbacks the count presenter uses to report whether another plotter may be created.
 */
package com.core.nautical.plotter.presentation.view;

public interface PlotterCountView {

  void onPlotterAllowed();

  void onPlotterLimitReached();
}
