/*
 * Groups the route list, the route details and the plotter traces so all three can travel as one
 * value. No matching is done between routes, details or traces. The given lists are kept by
 * reference, and null lists are accepted and returned unchanged by the getters.
 */
package com.core.nautical.gpx.model;

import com.core.nautical.plotter.create.model.PlotterTraceRealm;
import com.core.nautical.route.firebase.INauticalRouteDetail;
import com.core.nautical.route.firebase.model.INauticalRoute;

import java.util.List;

public class RouteTraceBundle {

    private final List<INauticalRoute> routes;
    private final List<INauticalRouteDetail> routeDetails;
    private final List<PlotterTraceRealm> traces;

    public RouteTraceBundle(List<INauticalRoute> routes,
                            List<INauticalRouteDetail> routeDetails,
                            List<PlotterTraceRealm> traces) {
        this.routes = routes;
        this.routeDetails = routeDetails;
        this.traces = traces;
    }

    public List<INauticalRoute> getRoutes() {
        return routes;
    }

    public List<INauticalRouteDetail> getRouteDetails() {
        return routeDetails;
    }

    public List<PlotterTraceRealm> getTraces() {
        return traces;
    }
}
