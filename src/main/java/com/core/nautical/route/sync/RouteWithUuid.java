/*
 * Pairs a stored route with the UUID assigned to it during migration, so the route cache and the
 * coordinates cache built from it share one key.
 */
package com.core.nautical.route.sync;

import com.core.nautical.model.NauticalRoute;

public class RouteWithUuid {

    private NauticalRoute route;

    private String uuid;

    public RouteWithUuid(NauticalRoute route, String uuid) {
        this.route = route;
        this.uuid = uuid;
    }

    public NauticalRoute getRoute() {
        return route;
    }

    public String getUuid() {
        return uuid;
    }
}
