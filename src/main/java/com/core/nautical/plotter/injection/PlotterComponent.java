/*
 * Declares the injection points for the plotter feature: two fragments, the plotter service, two
 * GPX classes and a location-data fragment. The nested Builder receives a PlotterModule through
 * setModule and then produces the component with build.
 */
package com.core.nautical.plotter.injection;

import com.core.nautical.fragment.LocationDataFragment;
import com.core.nautical.gpx.GpxPlotterSaver;
import com.core.nautical.gpx.export.exporter.GpxTraceExporter;
import com.core.nautical.plotter.create.service.PlotterService;
import com.core.nautical.plotter.detail.view.PlotterDetailFragment;
import com.core.nautical.plotter.list.view.PlotterListFragment;

public interface PlotterComponent {
    void injectDetailFragment(PlotterDetailFragment fragment);
    void injectListFragment(PlotterListFragment fragment);
    void injectService(PlotterService plotterService);
    void injectGpxPlotterSaver(GpxPlotterSaver gpxPlotterSaver);
    void injectGpxTraceExporter(GpxTraceExporter gpxTraceExporter);
    void injectLocationDataFragment(LocationDataFragment fragment);

    interface Builder {
        PlotterComponent build();

        /**
         * Returns the builder so the calls can chain, for example builder.setModule(new
         * PlotterModule()).build().
         */
        Builder setModule(PlotterModule module);
    }
}
