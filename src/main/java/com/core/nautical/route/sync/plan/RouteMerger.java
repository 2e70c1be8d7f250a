/*
 * Specializes SyncItemMerger for routes. Uuid-indexed route and route-detail maps are checked,
 * paired with each other and merged, to find the keys to delete and the items to update.
 */
package com.core.nautical.route.sync.plan;

import com.core.nautical.gpx.export.model.RouteWithDetail;
import com.core.nautical.route.firebase.INauticalRouteDetail;
import com.core.nautical.route.firebase.model.INauticalRoute;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RouteMerger extends SyncItemMerger<RouteWithDetail> {

    public Map<String, INauticalRoute> indexRoutes(List<INauticalRoute> routeRealms) {
        return indexByUuid(routeRealms);
    }

    public Map<String, INauticalRouteDetail> indexRouteDetails(List<INauticalRouteDetail> detailRealms) {
        return indexByUuid(detailRealms);
    }

    public List<INauticalRoute> selectRoutes(Map<String, INauticalRoute> ourItems, Map<String, INauticalRoute> theirItems) {
        return selectNotSuperseded(ourItems, theirItems);
    }

    public List<INauticalRouteDetail> selectRouteDetails(Map<String, INauticalRouteDetail> ourItems, Map<String, INauticalRouteDetail> theirItems) {
        return selectNotSuperseded(ourItems, theirItems);
    }

    /**
     * Returns the keys present in the second map but absent from the first. The planner passes one
     * side's routes and details, so routes {A} and details {A, B} give [B], a detail with no
     * route.
     */
    public List<String> findMissingRouteKeys(Map<String, INauticalRoute> ourRoutes, Map<String, INauticalRouteDetail> theirDetails) {
        List<String> routeIdsForRemoval = new ArrayList<String>();
        for (String detailKey : theirDetails.keySet()) {
            if (!ourRoutes.containsKey(detailKey)) {
                routeIdsForRemoval.add(detailKey);
            }
        }
        return routeIdsForRemoval;
    }

    /**
     * Pairs each side's routes with their details and merges the two sides so each uuid keeps the
     * later timestamp; on a tie the first side wins because it is inserted first. Returns the keys
     * collectStaleKeys rejects.
     */
    public List<String> mergeRouteKeys(Map<String, INauticalRoute> firstRoutes, Map<String, INauticalRouteDetail> firstRouteDetails, Map<String, INauticalRoute> secondRoutes, Map<String, INauticalRouteDetail> secondRouteDetails) {
        Map<String, RouteWithDetail> allRoutesByIdMap = new HashMap<>();
        Map<String, RouteWithDetail> oldRouteMapLocal = combineRoutes(firstRoutes, firstRouteDetails);
        mergeInto(allRoutesByIdMap, oldRouteMapLocal);
        Map<String, RouteWithDetail> oldRouteMapRemote = combineRoutes(secondRoutes, secondRouteDetails);
        mergeInto(allRoutesByIdMap, oldRouteMapRemote);
        //Collect invalid routes
        return collectStaleKeys(allRoutesByIdMap);
    }

    /**
     * Only route keys drive the loop, so a detail without a route is left out. A route without a
     * detail gets a null detail, which isValid rejects.
     */
    public Map<String, RouteWithDetail> combineRoutes(Map<String, INauticalRoute> routes, Map<String, INauticalRouteDetail> routeDetails) {
        Map<String, RouteWithDetail> routeWithDetailMap = new HashMap<>();
        for (String key : routes.keySet()) {
            routeWithDetailMap.put(key, new RouteWithDetail(routes.get(key), routeDetails.get(key)));
        }
        return routeWithDetailMap;
    }

    @Override
    protected boolean isValid(RouteWithDetail routeWithDetail) {
        if (routeWithDetail.getDetail() == null) {
            return false;
        } else if (routeWithDetail.getTimestamp() == 0) {
            return false;
        }
        return true;
    }
}
