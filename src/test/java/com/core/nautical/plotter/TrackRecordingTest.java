package com.core.nautical.plotter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import com.core.nautical.R;
import com.core.nautical.controller2.PlotterController;
import com.core.nautical.plotter.create.limit.PlotterLimit;
import com.core.nautical.plotter.create.model.ActualPlotter;
import com.core.nautical.plotter.create.model.PlotterTraceRealm;
import com.core.nautical.plotter.create.service.PlotterService;
import com.core.nautical.realm.RealmProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.maps.android.PolyUtil;
import com.selvimex.core.android.CoreApplication;
import com.selvimex.core.android.map.myvr.MyvrMapView;

import org.greenrobot.eventbus.Subscribe;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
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

    private static final String PLOTTER_ID_KEY = "com.core.nautical.plotter.create.service.PlotterService.PLOTTER_ID_KEY";

    private List<ActualPlotter> recording() {
        return RealmProvider.getRealm().where(ActualPlotter.class)
                .equalTo("id", started.getStringExtra(PLOTTER_ID_KEY)).findAll();
    }

    private List<PlotterTraceRealm> saved() {
        return RealmProvider.getRealm().where(PlotterTraceRealm.class)
                .equalTo("uuid", started.getStringExtra(PLOTTER_ID_KEY)).findAll();
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private Intent started;
    private ServiceController<PlotterService> service;
    private final List<PlotterLimit> limits = new ArrayList<>();

    @Subscribe
    public void onEvent(PlotterLimit limit) {
        limits.add(limit);
    }

    /** Signed out: a saved track goes to the app's own store. */
    @Before
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
    }

    /** Switches the plotter on as the chart's BaseMapFragment does, and runs the service it starts. */
    private PlotterController start() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlotterController plotter = new PlotterController(activity);
        plotter.setMapView(new MyvrMapView(activity, null));
        plotter.startPlotter();

        started = shadowOf(app).getNextStartedService();
        service = Robolectric.buildService(PlotterService.class, started).create().startCommand(0, 1);
        await(() -> recording().size() == 1);
        return plotter;
    }

    private void record(double[][] fixes) {
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        for (int i = 0; i < fixes.length; i++) {
            // a fix every 3 s (the service asks for one every 2 s or 5 m at most)
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            shadowOf(locations).simulateLocation(fix(fixes[i][0], fixes[i][1]));
            final int stored = i + 1;
            await(() -> recording().get(0).getPlotterTraceCoords().size() == stored);
        }
    }

    @Test
    public void fixesAreRecordedWhileThePlotterRunsAndSavedAsATrackWhenItStops() {
        PlotterController plotter = start();
        record(new double[][] {{59.300, 18.100}, {59.302, 18.102}, {59.304, 18.104}, {59.306, 18.106}});

        plotter.stopPlotter();
        await(() -> saved().size() == 1);

        PlotterTraceRealm track = saved().get(0);
        assertEquals(4, PolyUtil.decode(track.getCoords()).size());
        assertTrue(track.getTotalDistance() > 700);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void aRecordingShorterThan100MetresIsNotSavedAndTheChartIsToldWhy() {
        CoreApplication.getEventBus().register(this);
        PlotterController plotter = start();
        record(new double[][] {{59.3000, 18.1000}, {59.3003, 18.1000}, {59.3006, 18.1000}});

        plotter.stopPlotter();
        await(() -> !limits.isEmpty());
        CoreApplication.getEventBus().unregister(this);

        assertFalse(limits.get(0).isUnlimited());
        assertEquals(R.string.trace_plotter_route_too_short, limits.get(0).getLimit());
        assertEquals(0, saved().size());
    }
}
