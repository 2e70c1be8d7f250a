package com.selvimex.core.android.location;

import android.content.Context;
import android.location.Location;
import android.text.Html;
import android.text.Spanned;
import android.text.format.DateUtils;

import com.core.app.R;
import com.selvimex.core.android.mobilebackend.infopage.model.api.Coordinate;
import com.selvimex.core.android.searchapi.generic.model.Waypoint;
import com.selvimex.core.android.util.log.DebugLog;

import java.text.DecimalFormat;

/**
 * Utility class for manipulation of {@link Location} objects.
 */
public class LocationUtils {

    /**
     * Gets the time difference between two location objects in milliseconds.
     *
     * @param location1 First location.
     * @param location2 Second location.
     * @return Time difference in milliseconds. Never negative.
     */
    public static long timeDelta(Location location1, Location location2) {
        // The result is absolute, so argument order does not matter; fixes at 10 000 and 70 000 ms
        // give 60 000.
        return Math.abs(location1.getTime() - location2.getTime());
    }

    /**
     * Gets the newest of the provided location objects.
     *
     * @param current Location to check.
     * @param best Location object to compare against.
     * @return Whichever location object is most recent.
     */
    public static Location newerLocation(Location current, Location best) {
        // On equal times, best is returned.
        return current.getTime() > best.getTime() ? current : best;
    }

    /**
     * Gets the most accurate of the provided location objects.
     *
     * @param current Location to check.
     * @param best Location object to compare against.
     * @return Whichever location object has the lowest accuracy, {@code best} if equal.
     */
    public static Location moreAccurateLocation(Location current, Location best) {
        // Accuracy is a radius in meters, so smaller is better; 5 m beats 20 m.
        return current.getAccuracy() < best.getAccuracy() ? current : best;
    }

    /**
     * Picks the better of two location readings.
     *
     * The most recent location is used, unless the two locations are within a minute of
     * each other, in which case the most accurate of the two is used.
     *
     * @param provider1 First location.
     * @param provider2 Second location.
     * @return Best location, or null if both locations are null.
     */
    public static Location bestLocation(Location provider1, Location provider2) {
        // A new location is always better than no location.
        if (provider1 == null) {
            return provider2;
        }

        if (provider2 == null) {
            return provider1;
        }

        // Check the time delta.
        Location newest = newerLocation(provider1, provider2);

        // If the locations are within a minute of each other, prefer accuracy.
        if (timeDelta(provider1, provider2) < (DateUtils.MINUTE_IN_MILLIS)) {
            newest = moreAccurateLocation(provider1, provider2);
        }

        DebugLog.logDebug("CORE_LOCATION_UTILS", "best location provider: " + newest.getProvider());
        return newest;
    }

    /**
     * Gets whether a location is recent enough to be used.
     *
     * @param toTest Location to check the age of.
     * @return True if the location is less than 15 minutes old.
     */
    public static boolean isFresh(Location toTest) {
        // 900 000 ms is 15 minutes. A fix whose time lies in the future has a negative age and
        // counts as fresh.
        return toTest != null && getLocationAge(toTest) < 900000L;
    }

    /**
     * Gets the age of a location.
     *
     * @param location Location to check the age of.
     * @return Age of the location in milliseconds.
     */
    public static long getLocationAge(Location location) {
        // Based on wall-clock time, so a change to the device clock shifts the age.
        return System.currentTimeMillis() - location.getTime();
    }

    /**
     * Gets whether at least one of the two locations is fresh.
     *
     * @param first First location.
     * @param second Second location.
     * @return True if at least one of the locations are fresh.
     */
    public static boolean hasRecentLocation(Location first, Location second) {
        return isFresh(first) || isFresh(second);
    }

    /**
     * Formats the distance between two locations.
     *
     * @param context Application context to get resources from.
     * @param start Start location. Can be null.
     * @param destination Destination location. Can be null.
     * @return Formatted distance, or null if either of the input locations
     * is missing or invalid.
     */
    public static Spanned formatDistance(Context context, Location start, Location destination) {
        if(isValidLocation(start) && isValidLocation(destination)) {
            float distanceInMeters = start.distanceTo(destination);
            String labelFormat;
            String distanceFormat;

            // Distances of 1000 meters or more are expressed in kilometers.
            if(distanceInMeters < 1000) {
                labelFormat = context.getResources().getString(R.string.distance_meters);
                distanceFormat = new DecimalFormat("#0").format(distanceInMeters);
            } else {
                labelFormat = context.getResources().getString(R.string.distance_kilometers);
                distanceFormat = new DecimalFormat("#0.0").format(distanceInMeters / 1000);
            }

            // Both label strings must hold one %s placeholder for the number; the result is parsed
            // as HTML.
            return Html.fromHtml(String.format(labelFormat, distanceFormat));
        }
        return null;
    }
    /**
     * Validates a location object.
     *
     * @param waypoint Waypoint to check.
     * @return Whether the location is a non-null and has valid values.
     */
    public static boolean isValidWaypoint(Waypoint waypoint) {
        return waypoint != null && isValidCoordinateValue(waypoint.getLatitude()) && isValidCoordinateValue(waypoint.getLongitude());
    }

    public static boolean isValidLocation(Location location) {
        return location != null && isValidCoordinateValue(location.getLatitude()) && isValidCoordinateValue(location.getLongitude());
    }

    public static boolean isValidCoordinate(Coordinate coord) {
        return coord != null && isValidCoordinateValue(coord.getLatitude()) && isValidCoordinateValue(coord.getLongitude());
    }

    /**
     * Calculate bearing between two points.
     *
     * @param latA Latitude of the first point.
     * @param lonA Longitude of the first point.
     * @param latB Latitude of the second point.
     * @param lonB Longitude of the second point.
     * @return Bearing in degrees, in the [0,360) interval, from the first point to the second point
     */
    public static double bearing(double latA, double lonA, double latB, double lonB) {
        // Inputs are in degrees and are converted in place to radians before the trigonometry.
        latA = degreesToRadians(latA);
        lonA = degreesToRadians(lonA);
        latB = degreesToRadians(latB);
        lonB = degreesToRadians(lonB);

        double deltaLon = lonB - lonA;

        double y = Math.sin(deltaLon) * Math.cos(latB);
        double x = Math.cos(latA) * Math.sin(latB) - Math.sin(latA) * Math.cos(latB)
            * Math.cos(deltaLon);

        // atan2 gives (-180, 180] after conversion; normalizing maps, for example, -90 to 270.
        return normalizeDegrees(radiansToDegrees(Math.atan2(y, x)));
    }


    public static boolean isValidLocation(com.selvimex.core.android.searchapi.generic.model.detail.Location location) {
        return location != null && isValidCoordinateValue(location.getLatitude()) && isValidCoordinateValue(
                location.getLongitude());
    }

    public static boolean isValidCoordinateValue(double coordinateValue) {
        // 10E-8 is 1e-7, so 0.0 and any value within ±1e-7 of zero count as invalid. A point
        // exactly on the equator or prime meridian is rejected.
        return coordinateValue > 10E-8 || coordinateValue < -10E-8;
    }

    /**
     * Map a degrees value to the [0,360) interval
     */
    public static double normalizeDegrees(double degrees) {
        // Only inputs above -360 land in [0,360): -90 gives 270, 180 stays 180, and 360 gives 0.
        return (degrees + 360.0) % 360.0;
    }

    public static double radiansToDegrees(double radians) {
        return radians * (180.0 / Math.PI);
    }

    public static double degreesToRadians(double degrees) {
        return degrees * (Math.PI / 180.0);
    }
}
