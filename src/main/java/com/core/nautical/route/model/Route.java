/*
 * Plain holder for a mapped route: its id, name, total distance and the ordered points along it.
 * RouteMapper fills every field through the setters; the id has a setter but no getter.
 */
package com.core.nautical.route.model;

import java.util.List;

public class Route {

    private String uuid;
    private String name;
    private float distance;

    private List<RoutePoint> points;

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public List<RoutePoint> getPoints() {
        return points;
    }

    public void setPoints(List<RoutePoint> points) {
        this.points = points;
    }
}
