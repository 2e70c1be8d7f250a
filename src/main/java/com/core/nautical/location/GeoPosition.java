/*
 * Exposes a point as latitude and longitude, both as doubles.
 */
package com.core.nautical.location;

public interface GeoPosition {
    double getLatitude();

    double getLongitude();
}
