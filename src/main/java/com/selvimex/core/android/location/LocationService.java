/*
 * Shared service that owns one LocationProvider at a time and republishes its locations. onCreate
 * starts a provider when fine location permission is held. It also registers for
 * LocationEnabledEvent so the provider can be restarted later, then marks the service ready. Each
 * location from the provider is cached and sent as a local broadcast. The getters delegate to the
 * current provider and return null or false when none is running.
 */
package com.selvimex.core.android.location;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.selvimex.core.android.CoreApplication;
import com.selvimex.core.android.result.EventSubscriber;
import com.selvimex.core.android.result.LocationEnabledEvent;
import com.selvimex.core.android.util.log.DebugLog;
import com.selvimex.shared.object.service.SharedObjectService;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LocationService extends SharedObjectService<LocationService> {

    private LocationProvider locationProvider;

    private Location lastLocation;

    @Override
    public void onCreate() {
        // Without fine-location permission no provider starts, and the getters return null or
        // false until a LocationEnabledEvent arrives.
        if(hasLocationPermission()) {
            startProvider();
        }

        // The isRegistered check avoids a second registration, which EventBus rejects with an
        // exception.
        if(!CoreApplication.getEventBus().isRegistered(locationEventListener)) {
            CoreApplication.getEventBus().register(locationEventListener);
        }
        super.markReady();

    }

    private void startProvider() {
        // Stopping any earlier provider first means a restart from LocationEnabledEvent never
        // leaves two providers delivering updates.
        stopProvider();
        FusedLocationProvider provider = new FusedLocationProvider(getApplicationContext(), locationCallback);
        LocationProvider locationProvider;
        if(provider.hasPermissionAndPlayServices()) {
            locationProvider = provider;
        } else {
            locationProvider = new LocationManagerProvider(getApplicationContext(), locationCallback);
        }

        // The field is set before registerForLocationUpdates because that method does nothing
        // while the field is null.
        this.locationProvider = locationProvider;

        // Requests updates every 2000 ms or 5 meters, passed through to the chosen provider.
        registerForLocationUpdates(2000, 5);

        // This first broadcast may carry null, for example with the fused provider before it has
        // connected.
        lastLocation = locationProvider.getLocation();
        broadcastLocation();
    }

    @Override
    public void onDestroy() {
        CoreApplication.getEventBus().unregister(locationEventListener);
        stopProvider();
    }

    private void stopProvider() {
        if(locationProvider != null) {
            locationProvider.stopUpdates();
            locationProvider = null;
        }
    }

    private EventSubscriber locationEventListener = new EventSubscriber() {

        // Runs on the main thread, so the FusedLocationProvider built in startProvider binds its
        // handler to the main looper.
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(LocationEnabledEvent e) {
            startProvider();
        }
    };

    private void broadcastLocation() {
        Intent intent = new Intent("com.selvimex.core.android.location.locationService.LOCATION_BROADCAST_ACTION");
        // LocalBroadcastManager delivers this only to receivers in this process; the extra may be
        // null.
        intent.putExtra("com.selvimex.core.android.location.locationService.LOCATION_KEY", lastLocation);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private LocationCallback locationCallback = new LocationCallback() {

        @Override
        public void onLocationReceived(Location location) {
            lastLocation = location;
            broadcastLocation();
        }
    };

    public Location getLastLocation() {
        if(locationProvider != null) {
            // Asks the provider instead of returning the cached lastLocation, so the platform
            // provider recomputes the better of its GPS and network readings.
            return locationProvider.getLocation();
        } else {
            return null;
        }
    }

    public boolean hasLocationPermission() {
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isLocationAvailable() {
        if(locationProvider != null) {
            return locationProvider.isLocationAvailable();
        } else {
            return false;
        }
    }

    public void refreshLocation() {
        if(locationProvider != null) {
            locationProvider.refreshLocation();
        }

    }

    public void setLocationUpdatesEnabled(boolean enabled) {
        if(locationProvider != null) {
            locationProvider.setUpdatesEnabled(enabled);
        }
    }

    public void registerForLocationUpdates(long intervalMs, float intervalMeters) {
        DebugLog.logDebug("CORE_LOCATION_SERVICE", "registerForLocationUpdates");
        if(locationProvider != null) {
            locationProvider.requestLocationUpdates(intervalMs, intervalMeters);
        }
    }
}
