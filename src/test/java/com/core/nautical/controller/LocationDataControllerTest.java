package com.core.nautical.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.core.nautical.AppResources;
import com.core.nautical.testing.ChartSetup;
import com.core.nautical.fragment.LocationDataFragment;
import com.core.nautical.fragment.NonProLocationFragment;
import com.core.nautical.util2.LocationTextStyler;
import com.selvimex.core.android.location.LocationService;
import com.selvimex.core.android.testing.BoundServices;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Job: the position panel the chart screen puts in its location container shows the device's position and its speed
 * in knots; a non-pro person gets the non-pro panel in its place.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationDataControllerTest {

    private BoundServices services;

    @After
    public void tearDown() {
        services.destroy();
    }

    private static Fragment panel(ChartSetup.PlainHost host) {
        ShadowLooper.idleMainLooper();
        return host.getSupportFragmentManager().findFragmentById(AppResources.Id.location_data_container);
    }

    @Test
    public void thePanelShowsThePositionAndTheSpeedInKnots() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        services = BoundServices.install(LocationService.class);
        ChartSetup.PlainHost host = Robolectric.buildActivity(ChartSetup.PlainHost.class).setup().get();
        LocationDataController controller = new LocationDataController(host, host);

        controller.showLocationDataFragment();
        final Fragment shown = panel(host);
        assertTrue(shown instanceof LocationDataFragment);

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(57.7);
        fix.setLongitude(11.9);
        fix.setSpeed(5f);
        fix.setBearing(90f);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) host.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        final TextView speed = shown.getView().findViewById(AppResources.Id.location_speed);
        BoundServices.await(() -> speed.getText().toString().startsWith("9"));

        assertEquals("9.7", speed.getText().toString());
        TextView expected = new TextView(host);
        LocationTextStyler.setLocationText(57.7, 11.9, expected);
        assertEquals(expected.getText().toString(),
                ((TextView) shown.getView().findViewById(AppResources.Id.location_lat_lon_text)).getText().toString());

        controller.updateLocationData();
        assertTrue(panel(host) instanceof NonProLocationFragment);
        controller.showLocationDataFragment();
        assertTrue(panel(host) instanceof LocationDataFragment);
    }
}
