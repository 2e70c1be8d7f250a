package com.core.nautical.boatdetails;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.core.nautical.AppResources;
import com.core.nautical.testing.ChartSetup;
import com.core.nautical.util2.CoordinateFormatter;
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
 * Man overboard, opened as the menu opens it: the first fix is kept and shown with its accuracy, later fixes change
 * nothing, and the emergency number is the one of the network's country.
 */
@RunWith(RobolectricTestRunner.class)
public class ManOverboardFragmentTest {

    private BoundServices services;

    @After
    public void tearDown() {
        services.destroy();
    }

    private static Location fix(double latitude, double longitude, float accuracy) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(accuracy);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    @Test
    public void theFirstFixIsKeptAndTheLocalEmergencyNumberDialled() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("no");
        services = BoundServices.install(LocationService.class);
        ChartSetup.PlainHost host = Robolectric.buildActivity(ChartSetup.PlainHost.class).setup().get();

        ManOverboardFragment.show4(host, AppResources.Id.launcher_fragment_container);
        ShadowLooper.idleMainLooper();
        Fragment overboard = host.getSupportFragmentManager().findFragmentById(AppResources.Id.launcher_fragment_container);
        View view = overboard.getView();
        final TextView latitude = view.findViewById(AppResources.Id.location_latitude);
        assertEquals(host.getString(AppResources.StringResources.waiting), latitude.getText().toString());

        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).simulateLocation(fix(57.7, 11.9, 4.6f));
        BoundServices.await(() -> !latitude.getText().toString().equals(host.getString(AppResources.StringResources.waiting)));
        shadowOf(locations).simulateLocation(fix(58.1, 12.2, 1f));
        ShadowLooper.idleMainLooper();

        assertEquals(CoordinateFormatter.formatDms(57.7), latitude.getText().toString());
        assertEquals(CoordinateFormatter.formatDms(11.9), ((TextView) view.findViewById(AppResources.Id.location_longitude)).getText().toString());
        assertEquals("\u00b15m", ((TextView) view.findViewById(AppResources.Id.location_latitude_accuracy)).getText().toString());

        view.findViewById(AppResources.Id.emergency_phone).performClick();
        Intent dial = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + host.getString(AppResources.StringResources.emergency_phone_number_norwegian), dial.getData().toString());
    }
}
