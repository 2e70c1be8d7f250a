package com.core.nautical.plotter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import com.core.nautical.controller2.PlotterController;
import com.core.nautical.plotter.create.model.ActualPlotter;
import com.core.nautical.plotter.create.model.PlotterTraceRealm;
import com.core.nautical.plotter.create.service.PlotterService;
import com.core.nautical.realm.RealmProvider;
import com.google.maps.android.PolyUtil;
import com.selvimex.core.android.map.myvr.MyvrMapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.selvimex.core.android.testing.BoundServices.await;

@RunWith(RobolectricTestRunner.class)
public class TrackRecordingTest {

    private static Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        location.setAccuracy(5);
        return location;
    }

    private static List<ActualPlotter> recording() {
        return RealmProvider.getRealm().where(ActualPlotter.class).findAll();
    }

    @Test
    public void fixesAreRecordedWhileThePlotterRunsAndSavedAsATrackWhenItStops() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // as the chart's BaseMapFragment drives it when the plotter is switched on
        PlotterController plotter = new PlotterController(activity);
        plotter.setMapView(new MyvrMapView(activity, null));
        plotter.startPlotter();

        Intent started = shadowOf(app).getNextStartedService();
        ServiceController<PlotterService> service =
                Robolectric.buildService(PlotterService.class, started).create().startCommand(0, 1);
        await(() -> recording().size() == 1);

        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        double[][] fixes = {{59.300, 18.100}, {59.302, 18.102}, {59.304, 18.104}, {59.306, 18.106}};
        for (int i = 0; i < fixes.length; i++) {
            // a fix every 3 s (the service asks for one every 2 s or 5 m at most)
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            shadowOf(locations).simulateLocation(fix(fixes[i][0], fixes[i][1]));
            final int stored = i + 1;
            await(() -> recording().get(0).getPlotterTraceCoords().size() == stored);
        }

        plotter.stopPlotter();
        await(() -> RealmProvider.getRealm().where(PlotterTraceRealm.class).findAll().size() == 1);

        PlotterTraceRealm track = RealmProvider.getRealm().where(PlotterTraceRealm.class).findFirst();
        assertEquals(started.getStringExtra("com.core.nautical.plotter.create.service.PlotterService.PLOTTER_ID_KEY"),
                track.getUuid());
        assertEquals(4, PolyUtil.decode(track.getCoords()).size());
        assertTrue(track.getTotalDistance() > 700);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
