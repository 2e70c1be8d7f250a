package com.selvimex.core.android.util;

import android.location.Location;

public class LocationUtils {

    /**
     * Figure out if the specified Location is valid for calculations or pointing on the map.
     * @param location Location to be checked.
     * @return True or false depending on if the location data is valid.
     */
    public static boolean isValidLocation(Location location) {
        if (location == null) {
            return false;
        }
        return isValidCoordinates(location.getLongitude(), location.getLatitude());
    }

    public static boolean isValidCoordinates(double longitude, double latitude){
        return isValidCoordinateArray(new double[]{longitude, latitude});
    }

    /**
     * Each value must be at least 1e-7 away from zero. A zero on either axis, or NaN, counts as
     * invalid. Expects at least two elements: longitude, then latitude.
     */
    public static boolean isValidCoordinateArray(double[] coordinates){
        return (coordinates[0] > 0.0000001 || coordinates[0] < -0.0000001) && (coordinates[1] > 0.0000001 || coordinates[1] < -0.0000001);
    }
}
