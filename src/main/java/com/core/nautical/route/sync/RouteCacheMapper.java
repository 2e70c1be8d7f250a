/*
 * Turns migrated routes into the two cache records stored for them. One is a list of route entries
 * holding the name and index; the other is one coordinates record per route, with its waypoints
 * packed into an encoded polyline string. Both kinds carry the route's UUID, which is what ties a
 * coordinates record to its route entry.
 */
package com.core.nautical.route.sync;

import com.core.nautical.model.NauticalRouteWaypoint;
import com.core.nautical.route.firebase.model.NauticalRouteCache;
import com.core.nautical.route.firebase.model.NauticalRouteCoordsCache;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class RouteCacheMapper {

    /**
     * Returns an empty list for a null input, and every entry gets the same timestamp, taken once
     * before the loop.
     */
    public List<NauticalRouteCache> toRouteCaches(List<RouteWithUuid> routes) {
        final List<NauticalRouteCache> routeCaches = new ArrayList<>();
        final long now = System.currentTimeMillis();

        if (routes != null) {
            final int routesCount = routes.size();

            for (RouteWithUuid route : routes) {
                NauticalRouteCache routeCache = new NauticalRouteCache();
                routeCache.setUuid(route.getUuid());
                routeCache.setName(route.getRoute().getName());
                routeCache.setTimestamp(now);
                // The cache index runs in the reverse of the route order.
                routeCache.setIndex(routesCount - route.getRoute().getOrder() - 1);
                routeCaches.add(routeCache);
            }
        }

        return routeCaches;
    }

    public NauticalRouteCoordsCache toRouteCoordsCache(RouteWithUuid route, List<NauticalRouteWaypoint> waypoints) {
        NauticalRouteCoordsCache routeCoordsCache = new NauticalRouteCoordsCache();
        routeCoordsCache.setUuid(route.getUuid());

        List<LatLng> coords = new ArrayList<>();
        for (NauticalRouteWaypoint waypoint : waypoints) {
            coords.add(new LatLng(waypoint.getLatitude(), waypoint.getLongitude()));
        }

        // Waypoints are encoded in list order, so the stored path follows the order that
        // getWaypoints returned.
        routeCoordsCache.setCoords(com.google.maps.android.PolyUtil.encode(coords));

        return routeCoordsCache;
    }
}
