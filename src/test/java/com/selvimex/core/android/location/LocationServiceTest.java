/*
 * Binds LocationService through LocationServiceClient and checks that a simulated GPS fix reaches
 * both the client and a local broadcast. Every broadcast fix is recorded by a receiver that is
 * registered before each test and removed after it. The first test grants fine-location permission
 * before connecting. The second connects without permission, and expects nothing until permission
 * is granted and a LocationEnabledEvent is posted on the app's event bus. The Config annotation
 * makes Robolectric instrument the location package's own classes.
 */
package com.selvimex.core.android.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;

import com.selvimex.core.android.CoreApplication;
import com.selvimex.core.android.result.LocationEnabledEvent;
import com.selvimex.core.android.testing.BoundServices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The location service as the map, man-overboard and navigation screens bind it through LocationServiceClient. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(instrumentedPackages = "com.selvimex.core.android.location")
public class LocationServiceTest {

    private Application app;
    private BoundServices services;
    /**
     * Holds one entry per broadcast, in arrival order. An entry is null when a broadcast carried
     * no location extra.
     */
    private final List<Location> broadcast = new ArrayList<>();
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            broadcast.add((Location) intent.getParcelableExtra("com.selvimex.core.android.location.locationService.LOCATION_KEY"));
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver,
                new IntentFilter("com.selvimex.core.android.location.locationService.LOCATION_BROADCAST_ACTION"));
    }

    @After
    public void tearDown() {
        LocalBroadcastManager.getInstance(app).unregisterReceiver(receiver);
        if (services != null) {
            services.destroy();
        }
    }

    /**
     * Builds a GPS fix with the current wall time, the current elapsed realtime and an accuracy of
     * 5 metres.
     */
    private Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        location.setAccuracy(5);
        return location;
    }

    /**
     * Installs the service and creates a client, then blocks until the client's connected callback
     * has run. The flag is a one-element array so the anonymous Runnable can change it.
     */
    private LocationServiceClient connect() {
        services = BoundServices.install(LocationService.class);
        final LocationServiceClient client = new LocationServiceClient(app);
        final boolean[] connected = {false};
        client.runWhenConnected(new Runnable() {
            @Override
            public void run() {
                connected[0] = true;
            }
        });
        BoundServices.await(() -> connected[0]);
        return client;
    }

    @Test
    public void aGpsFixReachesTheClientAndTheLocalBroadcast() {
        // Permission is granted before connecting, so the service can start listening as soon as
        // it binds.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationServiceClient client = connect();

        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(fix(57.7, 11.9));
        // The wait ignores a null latest broadcast and needs one that carries a fix.
        BoundServices.await(() -> !broadcast.isEmpty() && broadcast.get(broadcast.size() - 1) != null);

        assertEquals(57.7, broadcast.get(broadcast.size() - 1).getLatitude(), 1e-9);
        assertTrue(client.isLocationAvailable());
        assertEquals(11.9, client.getLocation().getLongitude(), 1e-9);
    }

    @Test
    public void withoutPermissionNothingRunsUntilTheAppReportsLocationEnabled() {
        // Without permission, the connected client reports no location, and getLocation returns
        // null.
        LocationServiceClient client = connect();
        assertFalse(client.isLocationAvailable());
        assertNull(client.getLocation());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        CoreApplication.getEventBus().post(new LocationEnabledEvent());
        // The test waits for the first broadcast before simulating the fix, so the service has
        // reacted to the enabled event before the fix arrives.
        BoundServices.await(() -> !broadcast.isEmpty());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(fix(59.3, 18.1));
        // Polls the client directly, because the check is that the fix reaches getLocation.
        BoundServices.await(() -> client.getLocation() != null);

        assertNotNull(client.getLocation());
        assertEquals(59.3, client.getLocation().getLatitude(), 1e-9);
    }
}
