/*
 * Pairs one emitted route list with one emitted route-detail list, as built in RouteListInteractor
 * before the caller's mapper converts it. The lists are kept by reference and are not matched to
 * each other.
 */
package com.core.nautical.gpx.model;

import com.core.nautical.route.firebase.INauticalRouteDetail;
import com.core.nautical.route.firebase.model.INauticalRoute;

import java.util.List;

public class RouteWithDetails {

    private final List<INauticalRoute> routes;
    private final List<INauticalRouteDetail> routeDetails;

    public RouteWithDetails(List<INauticalRoute> routes,
                            List<INauticalRouteDetail> routeDetails) {
        this.routes = routes;
        this.routeDetails = routeDetails;
    }

    public List<INauticalRoute> getRoutes() {
        return routes;
    }

    public List<INauticalRouteDetail> getRouteDetails() {
        return routeDetails;
    }
}
