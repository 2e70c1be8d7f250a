/*
 * Pairs each route with its detail by uuid. A map of the details is built first, so each route
 * needs one lookup instead of a scan of the list. The output keeps the order of the route list.
 */
package com.core.nautical.gpx.export.model;

import com.core.nautical.route.firebase.INauticalRouteDetail;
import com.core.nautical.route.firebase.model.INauticalRoute;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RouteJoiner {

    public List<RouteWithDetail> joinRoutesWithDetails(List<INauticalRoute> routes, List<INauticalRouteDetail> details) {
        List<RouteWithDetail> result = new ArrayList<>();

        Map<String, INauticalRouteDetail> detailMap = indexDetailsByUuid(details);
        for (INauticalRoute route : routes) {
            // A route with no matching detail gets null; details with no matching route are
            // dropped.
            RouteWithDetail routeWithDetail = new RouteWithDetail(route, detailMap.get(route.getUuid()));
            result.add(routeWithDetail);
    }

        return result;
    }

    private Map<String, INauticalRouteDetail> indexDetailsByUuid(List<INauticalRouteDetail> details) {
        Map<String, INauticalRouteDetail> detailsMap = new HashMap<>();
        for (INauticalRouteDetail detail : details) {
            // When two details share a uuid, the later one in the list replaces the earlier one.
            detailsMap.put(detail.getUuid(), detail);
        }

        return detailsMap;
    }
}
