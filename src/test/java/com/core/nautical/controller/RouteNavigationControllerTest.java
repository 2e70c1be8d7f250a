package com.core.nautical.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.core.nautical.preferences.NauticalPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The active-route state the chart screen keeps: starting a route announces it and, when the person chose so in the
 * menu, starts the plotter; waypoint changes are announced once; stopping clears the route, the plotter and the map;
 * the route and waypoint survive a recreation.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteNavigationControllerTest {

    @Test
    public void navigationStartsAndStopsTheRouteAndThePlotterItWasChosenWith() {
        Context context = RuntimeEnvironment.getApplication();
        final List<Intent> announced = new ArrayList<>();
        IntentFilter filter = new IntentFilter(RouteNavigationController.ACTION_START_ROUTE_NAVIGATION);
        filter.addAction(RouteNavigationController.ACTION_STOP_ROUTE_NAVIGATION);
        filter.addAction(RouteNavigationController.ACTION_SELECT_ROUTE_NAVIGATION_WAYPOINT);
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                announced.add(intent);
            }
        }, filter);
        NauticalPreferences preferences = new NauticalPreferences(context);
        preferences.setPlotterStartWithNavigation(true);
        RouteNavigationController navigation = new RouteNavigationController(context);

        navigation.setRouteId("route-1");
        navigation.setRouteId("route-1");
        ShadowLooper.idleMainLooper();
        assertEquals(1, announced.size());
        assertEquals(RouteNavigationController.ACTION_START_ROUTE_NAVIGATION, announced.get(0).getAction());
        assertTrue(preferences.isPlotterEnabled());

        navigation.setWaypointIndex(2);
        navigation.setWaypointIndex(2);
        ShadowLooper.idleMainLooper();
        assertEquals(2, announced.size());

        Bundle saved = new Bundle();
        navigation.onSaveInstanceState(saved);
        RouteNavigationController recreated = new RouteNavigationController(context);
        recreated.onCreate(saved);
        assertEquals("route-1", recreated.getRouteId());
        assertEquals(2, recreated.getWaypointIndex());

        recreated.stopRouteNavigation();
        ShadowLooper.idleMainLooper();
        assertNull(recreated.getRouteId());
        assertFalse(preferences.isPlotterEnabled());
        Intent stop = announced.get(announced.size() - 1);
        assertEquals(RouteNavigationController.ACTION_STOP_ROUTE_NAVIGATION, stop.getAction());
        assertTrue(stop.getBooleanExtra(RouteNavigationController.ACTION_CLEAR_MAP_REQUIRED, false));
    }
}
