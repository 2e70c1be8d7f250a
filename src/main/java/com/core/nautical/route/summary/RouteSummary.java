/*
 * Immutable pair of a route's uuid and name, used as the item type of the route list.
 */
package com.core.nautical.route.summary;

public class RouteSummary {
    private String uuid;
    private String name;

    public RouteSummary(String uuid, String name) {
        this.uuid = uuid;
        this.name = name;
    }

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }
}
