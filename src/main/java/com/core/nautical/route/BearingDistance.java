/*
 * Holds the bearing and the distance that GeodesicCalculator returns; both are set in the
 * constructor and are only read afterwards.
 */
package com.core.nautical.route;

public class BearingDistance {
    private float bearing;
    private float distance;

    public BearingDistance(float bearing, float distance){
        this.bearing = bearing;
        this.distance = distance;
    }

    public float getBearing() {
        return bearing;
    }

    public float getDistance() {
        return distance;
    }
}
