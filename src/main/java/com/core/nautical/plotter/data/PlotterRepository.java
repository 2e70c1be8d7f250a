/*
 * Declares the plotter store operations the app uses: one-off and continuous reads, a count of
 * plotters, and adding, renaming, batch updating and removing them, each returned as an
 * Observable.
 */
package com.core.nautical.plotter.data;

import com.core.nautical.plotter.create.model.PlotterTraceRealm;
import com.core.nautical.util.TextMessage;

import java.util.List;

import rx.Observable;

public interface PlotterRepository {
  Observable<List<PlotterTraceRealm>> getPlotters();

  Observable<TextMessage> addPlotter(PlotterTraceRealm plotterTraceRealm);

  Observable<PlotterTraceRealm> getPlotter(String uuid);

  Observable<TextMessage> renamePlotter(String uuid, String newName);

  Observable<TextMessage> updatePlotters(List<PlotterTraceRealm> updatedPlotters);

  Observable<List<PlotterTraceRealm>> observePlotters(boolean observe);

  Observable<Integer> countPlotters();

  Observable<TextMessage> removePlotter(String plotterId);

  Observable<TextMessage> stopObservingPlotters();
}
