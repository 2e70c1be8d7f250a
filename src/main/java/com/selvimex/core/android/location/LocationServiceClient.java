/*
 * Client connection to LocationService, started with an explicit Intent for that class. Runnables
 * passed to runWhenConnected are queued on the shared connection base class, and the location
 * getters delegate to the service's own methods.
 */
package com.selvimex.core.android.location;

import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.selvimex.shared.object.service.SharedObjectServiceConnection;

public class LocationServiceClient extends SharedObjectServiceConnection<LocationService> {

    public LocationServiceClient(Context context) {
        super(context, new Intent(context, LocationService.class));
    }

    public void runWhenConnected(Runnable callback) {
        addCallback(callback);
    }

    public void removeServiceListener() {
        clearCallbacks();
    }

    public Location getLocation() {
        return getService().getLastLocation();
    }

    public boolean isLocationAvailable() {
        return getService().isLocationAvailable();
    }
}
