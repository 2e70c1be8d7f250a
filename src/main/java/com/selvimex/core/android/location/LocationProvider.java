package com.selvimex.core.android.location;

import android.location.Location;

/**
 * Source of fixes for LocationService, implemented by FusedLocationProvider and
 * LocationManagerProvider. In LocationManagerProvider, setUpdatesEnabled and refreshLocation do
 * nothing.
 */
public interface LocationProvider {

    /**
     * Gets whether a location is available.
     *
     * @return True if a location is available.
     */
    boolean isLocationAvailable();

    /**
     * Gets the current location.
     *
     * @return Location, or null if none is known.
     */
    Location getLocation();

    /**
     * Request location updates.
     *
     * @param minTime The minimum interval between location updates,
     * in milliseconds.
     * @param minDistance The minimum distance between location updates,
     * in meters.
     */
    void requestLocationUpdates(long minTime, float minDistance);

    /**
     * Stop location updates.
     *
     */
    void stopUpdates();

    /**
     * Enables or disables location updates.
     *
     * @param enabled If location updates should be retrieved.
     */
    void setUpdatesEnabled(boolean enabled);

    /**
     * Refreshes the location.
     *
     */
    void refreshLocation();

}
