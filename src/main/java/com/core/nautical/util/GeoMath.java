package com.core.nautical.util;

import android.location.Location;

public class GeoMath {

    /**
     * returns how long it will take to cover the distance at the current speed of the location
     *
     * @param location location whose speed (m/s) is used
     * @param distanceKm distance in kilometers
     * @return Duration in minutes
     */
    public static float timeToTarget(Location location, float distanceKm) {
        // Speed is in m/s: km * 1000 gives meters, dividing by speed gives seconds, and /60 gives
        // minutes. For example, 3 km at 5 m/s is 10 minutes. Zero speed gives infinity.
        return distanceKm * 1000 / location.getSpeed() / 60f; //in minutes
    }

    public static float knotsToKmh(float knots) {
        return knots * 1.852f; //one knot is 1.852 km/h
    }

    /**
     * Distance and speed must use the same unit, so the quotient is hours. For example, 10 nm at 5
     * knots is 2 h, or 7,200,000 ms.
     */
    public static long travelTimeMillis(float distance, float speed) {
        //since both are in the same unit the quotient is in hours
        return (long) (distance / speed * 60 * 60 * 1000);
    }

    public static float kmToNauticalMiles(float km) {
        return km / 1.852f;
    }

    /**
     * Convert meters -> nautical miles
     * @param meters input unit
     */
    public static float metersToNm(float meters) {
        // The meters are divided by 1.852 as if they were km, then by 1000, so 1852 m gives 1 nm.
        return kmToNauticalMiles(meters) / 1000.0f;

    }


    /**
     * Computes the point reached from start on the given bearing after the given distance, on a spherical earth.
     */
    public static Location destinationPoint(Location start, double degreesTrueNorth, double distanceKm) {

        // Mean earth radius; the distance divided by it is the angular distance in radians.
        final int r_kilometers = 6371;
        double brng_radians = Math.toRadians(degreesTrueNorth);
        double lat1_radians = Math.toRadians(start.getLatitude());
        double lng1_radians = Math.toRadians(start.getLongitude());
        double distanceByRadius = distanceKm / (double) r_kilometers;
        double r_lat = Math.asin(
                Math.sin(lat1_radians) * Math.cos(distanceByRadius) +
                        Math.cos(brng_radians) * (Math.sin(distanceByRadius) * Math.cos(lat1_radians))
        );
        double r_lng = lng1_radians +
                Math.atan2(Math.sin(brng_radians) * (Math.sin(distanceByRadius) * Math.cos(lat1_radians)),
                        Math.cos(distanceByRadius) - Math.sin(lat1_radians) * Math.sin(r_lat));

        // The provider string is only a label. Only latitude and longitude are set on the result.
        Location loc = new Location("sampleNauticalLocation");
        loc.setLatitude(Math.toDegrees(r_lat));
        loc.setLongitude(Math.toDegrees(r_lng));
        return loc;
    }
}
