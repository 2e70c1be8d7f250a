package com.core.nautical.route.map;

import static com.selvimex.core.android.testing.BoundServices.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CompoundButton;

import com.core.nautical.R;
import com.core.nautical.activity.MapActivity;
import com.core.nautical.map.NauticalMapView;
import com.core.nautical.map.myvr.MyvrIconRequests;
import com.core.nautical.plotter.create.service.PlotterService;
import com.core.nautical.preferences.NauticalPreferences;
import com.core.nautical.realm.RealmProvider;
import com.core.nautical.testing.ChartScreen;
import com.core.nautical.testing.ChartSetup;
import com.google.android.gms.maps.model.LatLng;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


/**
 * Navigating a route from the chart screen: with "start the plotter with navigation" switched on in the menu, the
 * route detail's navigation toggle draws the route's waypoints on the chart, shows the active-route bar and starts
 * recording; back on the chart asks first, and Yes ends navigation, clears the chart and stops recording. The
 * navigated route and waypoint outlast the screen's recreation.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteNavigationTest {

    @Before
    public void storeARoute() {
        ChartSetup.emptyStore();
        Realm realm = RealmProvider.getRealm();
        realm.executeTransaction(store -> ChartSetup.storeRoute(store, new LatLng(59.10, 18.00), new LatLng(59.20, 18.10),
                new LatLng(59.30, 18.20)));
        realm.close();
    }

    private static boolean waypointShown(NauticalMapView map, int id) {
        String answer = map.executeOnComposite(-2,
                MyvrIconRequests.buildIconScreenCoordinateRequest(id, "NauticalPoiGroupRouteWaypoint"));
        return answer != null && answer.contains("\"x\"");
    }

    private static AlertDialog askedToStop(ChartScreen chart) {
        chart.activity.onBackPressed();
        chart.idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Routes, and the first route of the list opened on its detail with the start-navigation button. */
    private static void openFirstRoute(ChartScreen chart) {
        chart.openMenuRow(R.string.launch_route_list);
        RecyclerView list = chart.activity.findViewById(R.id.listView);
        await(() -> list.getChildCount() >= 2);
        list.getChildAt(0).performClick();
        chart.idle();
        await(() -> chart.shown(R.id.start_navigation_button));
    }

    @Test
    public void aNavigatedRouteIsDrawnWithItsBarAndRecordedUntilStopped() {
        ChartScreen chart = ChartScreen.start();
        NauticalPreferences preferences = new NauticalPreferences(chart.activity);
        ((CompoundButton) chart.menuRow(chart.activity.getString(R.string.menu_plotter_auto_start_with_navigation))
                .findViewById(R.id.switchView)).setChecked(true);
        openFirstRoute(chart);
        // the toggle answers by its checked state, not a click listener
        CompoundButton navigate = chart.activity.findViewById(R.id.start_navigation_button);
        navigate.performClick();
        chart.idle();
        assertTrue(navigate.isChecked());

        NauticalMapView map = chart.activity.findViewById(R.id.myvrMapView);
        await(() -> waypointShown(map, 1) && waypointShown(map, 2) && waypointShown(map, 3));
        await(() -> chart.shown(R.id.navigation_container) && chart.shown(R.id.distance_textview));
        assertTrue(preferences.isPlotterEnabled());
        Intent started;
        do {
            started = shadowOf(chart.activity.getApplication()).getNextStartedService();
            assertNotNull("the plotter service is started", started);
        } while (!PlotterService.class.getName().equals(started.getComponent().getClassName()));

        // back on the chart asks first: No keeps the route
        askedToStop(chart).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        chart.idle();
        assertEquals("r1", chart.activity.getRouteNavigationController().getRouteId());
        assertTrue(waypointShown(map, 1));

        askedToStop(chart).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        chart.idle();
        await(() -> !waypointShown(map, 1) && !waypointShown(map, 3));
        assertFalse(chart.shown(R.id.distance_textview));
        assertFalse(preferences.isPlotterEnabled());
    }

    @Test
    public void aNavigatedRouteAndItsWaypointOutlastTheChartScreensRecreation() {
        ChartScreen chart = ChartScreen.start();
        openFirstRoute(chart);
        ((CompoundButton) chart.activity.findViewById(R.id.start_navigation_button)).performClick();
        chart.idle();
        chart.activity.getRouteNavigationController().setWaypointIndex(1);

        // Android recreates the chart screen (a rotation): the new screen's GL surface comes up again
        chart.controller.recreate();
        MapActivity again = chart.controller.get();
        NauticalMapView map = again.findViewById(R.id.myvrMapView);
        map.onSurfaceCreated(null, null);
        map.onSurfaceChanged(null, map.getWidth(), map.getHeight());
        chart.idle();
        assertEquals("r1", again.getRouteNavigationController().getRouteId());
        assertEquals(1, again.getRouteNavigationController().getWaypointIndex());
        await(() -> waypointShown(map, 3));
    }
}
