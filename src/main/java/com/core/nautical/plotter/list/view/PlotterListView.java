/*
 * Callbacks the presenter uses to display the mapped plotter list and to open one plotter's
 * detail.
 */
package com.core.nautical.plotter.list.view;

import com.core.nautical.plotter.list.model.PlotterTraceItem;

import java.util.List;

public interface PlotterListView {
	void showPlotters(List<PlotterTraceItem> plotters);
	void showDetail(String plotterId);
}
