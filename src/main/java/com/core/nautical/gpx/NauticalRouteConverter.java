/*
 * Splits each GpxRoute into two records sharing its UUID and timestamp: an INauticalRoute with the
 * name and index 0, and an INauticalRouteDetail holding the points as an encoded polyline string.
 * Both lists follow input order, matching the paired lists that GpxRouteSaver.importRoutes
 * accepts.
 */
package com.core.nautical.gpx;

import com.core.nautical.route.firebase.INauticalRouteDetail;
import com.core.nautical.route.firebase.NauticalRoute;
import com.core.nautical.route.firebase.NauticalRouteDetail;
import com.core.nautical.route.firebase.model.INauticalRoute;

import java.util.ArrayList;
import java.util.List;

public class NauticalRouteConverter {
    public List<INauticalRoute> toRoutes(List<GpxRoute> gpxRoutes) {
        List<INauticalRoute> routes = new ArrayList<>();
        // A null input list throws NullPointerException here.
        for (GpxRoute gpxRoute : gpxRoutes) {
            INauticalRoute route = new NauticalRoute();
            route.setName(gpxRoute.getName());
            route.setIndex(0L);
            route.setUuid(gpxRoute.getUuid());
            route.setTimestamp(gpxRoute.getTimestamp());
            routes.add(route);
        }

        return routes;
    }

    public List<INauticalRouteDetail> toRouteDetails(List<GpxRoute> gpxRoutes) {
        List<INauticalRouteDetail> details = new ArrayList<>();
        for (GpxRoute gpxRoute : gpxRoutes) {
            INauticalRouteDetail detail = new NauticalRouteDetail();
            // Polyline encoding keeps about five decimal places of each coordinate.
            detail.setCoords(com.google.maps.android.PolyUtil.encode(gpxRoute.getPoints()));
            detail.setUuid(gpxRoute.getUuid());
            detail.setTimestamp(gpxRoute.getTimestamp());
            details.add(detail);
        }

        return details;
    }
}
