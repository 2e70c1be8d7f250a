/*
 * A plain holder that the Position mapper fills from the map's answer; a coordinate missing from
 * the answer stays 0.0.
 */
package com.core.nautical.map.myvr.model;

/**
 * The camera's centre as the map answers getPosition.
 */
public class Position {
    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
