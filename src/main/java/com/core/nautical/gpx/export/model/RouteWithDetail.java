/*
 * Pairs a route with its optional detail as one item. The uuid and removed state come from the
 * route, and the timestamp is the later of the two timestamps.
 */
package com.core.nautical.gpx.export.model;

import com.core.nautical.firebase.model.INauticalItem;
import com.core.nautical.route.firebase.INauticalRouteDetail;
import com.core.nautical.route.firebase.model.INauticalRoute;

public class RouteWithDetail implements INauticalItem {
    private final INauticalRoute route;
    private final INauticalRouteDetail detail;

    public RouteWithDetail(INauticalRoute route, INauticalRouteDetail detail) {
        this.route = route;
        this.detail = detail;
    }

    public INauticalRoute getRoute() {
        return route;
    }

    public INauticalRouteDetail getDetail() {
        return detail;
    }

    @Override
    public String getUuid() {
        return route.getUuid();
    }

    @Override
    public long getTimestamp() {
        // The detail is null when none matched the route's uuid, and then only the route's time
        // counts; otherwise a route at 1000 and a detail at 1500 give 1500.
        if (detail == null) {
            return route.getTimestamp();
        }

        return Math.max(route.getTimestamp(), detail.getTimestamp());
    }

    @Override
    public boolean isRemoved() {
        return route.isRemoved();
    }
}
