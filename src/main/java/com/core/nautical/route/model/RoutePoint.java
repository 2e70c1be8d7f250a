/*
 * Stores one route coordinate as latitude and longitude and exposes them through GeoPosition, so
 * route points can be passed where positions are expected, such as RoutePresenter.saveRoutes. Two
 * float fields hold per-point values set by RouteMapper; the first point of a route has both at
 * zero.
 */
package com.core.nautical.route.model;

import com.core.nautical.location.GeoPosition;

public class RoutePoint implements GeoPosition {

    private double latitude;
    private double longitude;
    private float segmentDistance;
    private float totalDistance;

    @Override
    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    @Override
    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getSegmentDistance() {
        return segmentDistance;
    }

    public void setSegmentDistance(float segmentDistance) {
        this.segmentDistance = segmentDistance;
    }

    public float getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(float totalDistance) {
        this.totalDistance = totalDistance;
    }
}
