package com.core.nautical.route.di;

import com.core.nautical.controller.RouteMapController;
import com.core.nautical.fragment.NavigationFragment;
import com.core.nautical.fragment.RouteDetailFragment;
import com.core.nautical.gpx.GpxRouteSaver;
import com.core.nautical.gpx.export.exporter.GpxRouteExporter;
import com.core.nautical.route.RouteListFragment;

/**
 * Injection targets for route screens, the chart controller and GPX import and export. The Builder
 * takes the RouteModule that supplies their dependencies.
 */
public interface RouteComponent {

    void inject(GpxRouteSaver routeSaver);

    void inject(GpxRouteExporter gpxRouteExporter);

    void inject(RouteMapController routeMapController);

    void inject(RouteDetailFragment routeDetailFragment);

    void inject(RouteListFragment routeListFragment);

    void inject(NavigationFragment navigationFragment);

    interface Builder {

        Builder module(RouteModule module);

        RouteComponent build();
    }
}
