/*
 * Location provider built on the Google Play Services fused location API. requestLocationUpdates
 * builds the request, starts the asynchronous connection and checks the device location settings.
 * onConnected then reads the last known location and subscribes this object for updates. Every
 * stored location, null included, is pushed to the LocationCallback. When the settings check
 * reports that a resolution is required, the Status is queued on a Handler and posted as a
 * StatusResult on the event bus, unless a location arrives first and clears the queue.
 */
package com.selvimex.core.android.location;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;

import com.core.app.R;
import com.selvimex.core.android.CoreApplication;
import com.selvimex.core.android.result.ResultHolder;
import com.selvimex.core.android.result.StatusResult;
import com.selvimex.core.android.result.ValueWithFlag;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

public class FusedLocationProvider implements LocationProvider,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener {

    /**
     * Handler() binds to the looper of the thread that creates it, here the thread constructing
     * the provider; each message carries a Status that is wrapped and posted on the application
     * event bus.
     */
    private static class MainThreadHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Status status = (Status) msg.obj;
            CoreApplication.getEventBus().post(new StatusResult(status));
        }
    };

    private GoogleApiClient apiClient;

    private LocationRequest locationRequest;

    private Location location;

    private Context context;

    private LocationCallback callback;

    private Handler handler;

    public FusedLocationProvider(Context context, LocationCallback callback) {
        this.context = context;
        this.callback = callback;
        this.handler = new MainThreadHandler();
        buildGoogleApiClient();
    }

    /**
     * Builds a GoogleApiClient. Uses the {@code #addApi} method to request the
     * LocationServices API.
     */
    protected synchronized void buildGoogleApiClient() {
        // Registering this object for both callbacks routes connection success, suspension and
        // failure back into the methods below.
        apiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) this)
                .addOnConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener) this)
                .addApi(LocationServices.API).build();
    }

    @Override
    public boolean isLocationAvailable() {
        // True for any stored location regardless of its age, since only null is checked.
        return location != null;
    }

    @Override
    public Location getLocation() {
        return location;
    }

    @Override
    public void requestLocationUpdates(long intervalMs, float intervalMeters) {
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(intervalMs);
        locationRequest.setSmallestDisplacement(intervalMeters);

        // connect returns before the connection is made; location updates start in onConnected,
        // not here.
        apiClient.connect();

        requestLocationSettings(true);
    }

    private void requestLocationSettings(final boolean tryResolve) {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(
                locationRequest);

        LocationServices.SettingsApi.checkLocationSettings(apiClient, builder.build())
                .setResultCallback(new ResultCallback<LocationSettingsResult>() {

            @Override
            public void onResult(LocationSettingsResult settingsResult) {
                final Status status = settingsResult.getStatus();
                int error = status.getStatusCode();
                // 6: the location settings need a resolution
                if(error == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                    Message msg = Message.obtain();
                    msg.obj = status;

                    // On the first request the Status is held for one second, so a location
                    // arriving in that time cancels it in onLocationChanged; from refreshLocation
                    // it is sent at once.
                    int delay = tryResolve ? 1000 : 0;
                    handler.sendMessageDelayed(msg, delay);
                }
            }

        });
    }

    @Override
    public void stopUpdates() {
        // Updates are removed only when connected, because the listener is registered only in
        // onConnected; a client still connecting is just disconnected.
        if(apiClient != null && (apiClient.isConnected() || apiClient.isConnecting())) {
            if(apiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
            }
            apiClient.disconnect();
        }
    }

    public boolean hasPermissionAndPlayServices() {
        // True only when fine location permission is granted and Play Services reports SUCCESS;
        // LocationService uses this to choose between this provider and the platform one.
        if(ActivityCompat.checkSelfPermission(context,
                android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            int availablilty = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
            return availablilty == ConnectionResult.SUCCESS;

        } else {
            return false;
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        CoreApplication.getEventBus().post(new ResultHolder(result));
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // Without fine location permission the connection stays open but no location is read and
        // no updates are requested.
        if(ActivityCompat.checkSelfPermission(context,
                android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            updateLocationFromClient();
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        CoreApplication.getEventBus().post(
                new ValueWithFlag(R.string.play_services_suspended_message));
    }

    @Override
    public void onLocationChanged(Location location) {
        this.location = location;
        callback.onLocationReceived(this.location);

        if(this.location != null) {
            // A real location makes any queued settings-resolution Status obsolete, so all pending
            // handler messages are dropped.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void setUpdatesEnabled(boolean enabled) {
        if(enabled) {
            // Asks the client to deliver batched locations before the last known one is read and
            // passed on.
            LocationServices.FusedLocationApi.flushLocations(apiClient);
            updateLocationFromClient();
        } else {
            // Disabling does not unsubscribe; it only clears the stored location and notifies the
            // callback with null.
            clearLocation();
        }
    }

    private void updateLocationFromClient() {
        location = LocationServices.FusedLocationApi.getLastLocation(apiClient);
        callback.onLocationReceived(location);
    }

    private void clearLocation() {
        this.location = null;
        callback.onLocationReceived(location);
    }

    @Override
    public void refreshLocation() {
        requestLocationSettings(false);
    }
}
