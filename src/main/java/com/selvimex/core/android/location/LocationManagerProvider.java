package com.selvimex.core.android.location;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.selvimex.core.android.util.log.DebugLog;

/**
 * Location provider backed by the platform GPS and network location providers.
 */
public class LocationManagerProvider implements LocationProvider, LocationListener {

    private final static String logTag = "g";

    /**
     * Most recent location calculated by this helper.
     */
    private Location bestLocation;

    // GPS location
    private Location gpsLocation;

    // Network location
    private Location networkLocation;

    private LocationManager locationManager;

    // Application context for retrieving relevant resources.
    private Context context;

    private LocationCallback callback;

    /**
     * Gets whether a location is available.
     *
     * @return True if a location is available.
     */
    @Override
    public boolean isLocationAvailable() {
        // Needs a fix under 15 minutes old, unlike getLocation, which also returns older fixes.
        return LocationUtils.hasRecentLocation(gpsLocation, networkLocation);
    }

    /**
     * Gets the best of the known GPS and network locations.
     *
     * @return Location, or null if none is known.
     */
    @Override
    public Location getLocation() {
        // Recomputed on each call from the two cached fixes; null only when neither is known.
        bestLocation = LocationUtils.bestLocation(gpsLocation, networkLocation);
        return bestLocation;
    }

    /**
     * Request location updates.
     *
     * @param minTime The minimum interval between location updates, in milliseconds.
     * @param minDistance The minimum distance between location updates, in meters.
     */
    @Override
    public void requestLocationUpdates(long minTime, float minDistance) {
        // Registers first, then seeds both fields with the last known fixes; seeding does not
        // invoke the callback.
        registerForLocationUpdates(minTime, minDistance);
        gpsLocation = getLastKnown(LocationManager.GPS_PROVIDER);
        networkLocation = getLastKnown(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Stop updates.
     */
    @Override
    public void stopUpdates() {
        unregisterUpdates();
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            // A fix from any other provider updates neither field but still triggers a recompute
            // and a callback.
            if (location.getProvider().equals(LocationManager.GPS_PROVIDER)) {
                gpsLocation = location;
            } else if (location.getProvider().equals(LocationManager.NETWORK_PROVIDER)) {
                networkLocation = location;
            }

            this.bestLocation = LocationUtils.bestLocation(gpsLocation, networkLocation);
            callback.onLocationReceived(bestLocation);
        }
    }

    /**
     * Provider enable and disable are ignored; cached fixes are kept until replaced.
     */
    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    public LocationManagerProvider(Context context, LocationCallback callback) {
        this.context = context;
        this.callback = callback;
        // getSystemService may return null, which is why every use of the manager below checks
        // locationManager.
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Gets the last known location.
     *
     * @param provider Provider to check.
     * @return Last location found, or null if the permission is not granted or the provider doesn't exist.
     */
    private Location getLastKnown(String provider) {
        try {
            boolean canCheck = ActivityCompat.checkSelfPermission(context,
                    android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && locationManager != null;

            // Null without fine-location permission. An unknown provider raises
            // IllegalArgumentException, which is also mapped to null.
            return canCheck ? locationManager.getLastKnownLocation(provider) : null;
        } catch (IllegalArgumentException doNotExist) {
            return null;
        }
    }

    /**
     * Register for location updates from the network and GPS providers.
     */
    public void registerForLocationUpdates(long minTime, float minDistance) {
        DebugLog.logDebug(logTag, "registerForLocationUpdates");

        requestNetworkUpdates(minTime, minDistance);
        requestGpsUpdates(minTime, minDistance);
    }

    /**
     * Request network location updates.
     */
    private void requestNetworkUpdates(long minTime, float minDistance) {
        requestProviderUpdates(LocationManager.NETWORK_PROVIDER, minTime, minDistance);
    }

    /**
     * Request GPS location updates.
     */
    private void requestGpsUpdates(long minTime, float minDistance) {
        requestProviderUpdates(LocationManager.GPS_PROVIDER, minTime, minDistance);
    }

    /**
     * Unregister from location updates.
     */
    private void unregisterUpdates() {
        DebugLog.logDebug(logTag, "unRegisterForLocationUpdates");

        boolean canCheck = ActivityCompat.checkSelfPermission(context,
                android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && locationManager != null;

        if (canCheck) {
            locationManager.removeUpdates(this);
        }
    }

    /**
     * Starts listening for updates from a specific provider, with set parameters.
     *
     * @param provider String representing the provider to register listeners for.
     * @param minTime Minimum time interval between location readings in milliseconds.
     * @param minDistance Minimum distance delta between location readings in meters.
     */
    private void requestProviderUpdates(String provider, long minTime, float minDistance) {
        try {
            boolean canCheck = ActivityCompat.checkSelfPermission(context,
                    android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && locationManager != null;

            // Without permission or a manager, nothing is registered and no error is reported.
            if (canCheck) {
                locationManager.requestLocationUpdates(provider, minTime, minDistance, this);
            }
        } catch (IllegalArgumentException doNotExist) {
            // provider doesn't exist
        }
    }

    /**
     * No-op here: updates stay on and the cached fixes are not cleared.
     */
    @Override
    public void setUpdatesEnabled(boolean enabled) {
    }

    /**
     * No-op; fixes arrive only through registered updates.
     */
    @Override
    public void refreshLocation() {
    }
}
