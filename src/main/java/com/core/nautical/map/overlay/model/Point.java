/*
 * An immutable latitude and longitude pair that Gson writes as an object with the keys latitude
 * and longitude.
 */
package com.core.nautical.map.overlay.model;

import com.google.gson.annotations.SerializedName;

/**
 * A corner of an overlay hole, in degrees.
 */
public final class Point {
    @SerializedName("latitude")
    private final double latitude;
    @SerializedName("longitude")
    private final double longitude;

    /**
     * Latitude comes first; both parameters are double, so swapping them still compiles.
     */
    public Point(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public final double getLatitude() {
        return latitude;
    }

    public final double getLongitude() {
        return longitude;
    }
}
