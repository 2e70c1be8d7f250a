/*
 * Holds the route being navigated and the current waypoint index, and announces each change as a
 * local broadcast whose action is prefixed with the class's canonical name. Starting or stopping
 * navigation also switches the plotter preference, but only when the plotter-start-with-navigation
 * preference is set. Stopping can go through a confirmation dialog whose confirm callback
 * re-enters the stop path without the dialog. The route id and waypoint index survive recreation
 * through the saved instance state.
 */
package com.core.nautical.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.core.nautical.preferences.NauticalPreferences;
import com.core.nautical.route.coords.StopNavigationDialog;
import com.selvimex.core.android.controller.ActivityController;

import org.apache.commons.lang3.StringUtils;

public class RouteNavigationController extends ActivityController implements StopNavigationDialog.Listener {
    private static final String TAG = RouteNavigationController.class.getCanonicalName();

    private final StopNavigationDialog routeNavigator;
    private final NauticalPreferences preferences;

    public static final String ACTION_START_ROUTE_NAVIGATION = TAG + ".START_ROUTE_NAVIGATION_ACTION";
    public static final String ACTION_STOP_ROUTE_NAVIGATION = TAG + ".STOP_ROUTE_NAVIGATION_ACTION";
    public static final String ACTION_CLEAR_MAP_REQUIRED = TAG + ".CLEAR_MAP_REQUIRED_ACTION";

    public static final String ACTION_SELECT_ROUTE_NAVIGATION_WAYPOINT = TAG + ".SELECT_ROUTE_NAVIGATION_WAYPOINT_ACTION";
    public static final String ACTION_SHOW_ROUTE_NAVIGATION_WAYPOINT = TAG + ".SHOW_ROUTE_NAVIGATION_WAYPOINT_ACTION";


    private static final String ROUTE_ID_STATE_KEY = TAG + ".ROUTE_ID_STATE";
    private String routeId;

    private int waypointIndex = 0;
    private final Context context;

    public RouteNavigationController(Context context) {
        super(context);
        this.context = context;
        preferences = new NauticalPreferences(context);
        routeNavigator = new StopNavigationDialog(this);
    }

    /**
     * Acts only when the id differs, compared null-safely: the waypoint index resets to 0 and a
     * start broadcast is sent. Setting the same id again sends nothing.
     */
    public void setRouteId(String routeId) {
        if (!StringUtils.equals(this.routeId, routeId)) {
            setNavigationActive(true);
            this.routeId = routeId;
            waypointIndex = 0;
            Intent intent = new Intent(ACTION_START_ROUTE_NAVIGATION);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    public String getRouteId() {
        return routeId;
    }

    public void stopRouteNavigation() {
        endRouteNavigation(true, false);
    }

    public void stopRouteNavigation(boolean showDialog) {
        endRouteNavigation(true, showDialog);
    }

    /**
     * Does nothing when no route is active. With showDialog, only the dialog is shown and the
     * state is kept until onConfirmed. Otherwise the route and index are cleared and a stop
     * broadcast is sent, carrying clearMap as a boolean extra keyed by ACTION_CLEAR_MAP_REQUIRED.
     */
    public void endRouteNavigation(boolean clearMap, boolean showDialog) {
        if (routeId == null) {
            return;
        }

        if (showDialog) {
            routeNavigator.show(context);
        } else {
            setNavigationActive(false);
            this.routeId = null;
            waypointIndex = 0;
            Intent intent = new Intent(ACTION_STOP_ROUTE_NAVIGATION);
            intent.putExtra(ACTION_CLEAR_MAP_REQUIRED, clearMap);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * When the plotter-start-with-navigation preference is off, the plotter setting is left
     * unchanged.
     */
    public void setNavigationActive(boolean active) {
        if (!preferences.isPlotterStartWithNavigation()) {
            return;
        }
        preferences.setPlotterEnabled(active);
    }

    /**
     * Broadcasts a selection only on a real change, so setting the current index again sends
     * nothing.
     */
    public void setWaypointIndex(int waypointIndex) {
        if (waypointIndex != this.waypointIndex) {
            this.waypointIndex = waypointIndex;
            LocalBroadcastManager.getInstance(context).sendBroadcast(
                    new Intent(ACTION_SELECT_ROUTE_NAVIGATION_WAYPOINT));
        }
    }

    public void showWaypoint() {
        LocalBroadcastManager.getInstance(context).sendBroadcast(
                new Intent(ACTION_SHOW_ROUTE_NAVIGATION_WAYPOINT));
    }

    public int getWaypointIndex() {
        return waypointIndex;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(ROUTE_ID_STATE_KEY, routeId);
        outState.putInt("mWaypointIndex", waypointIndex);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring sets the fields directly, so no start broadcast is sent for a restored route.
        if (savedInstanceState != null) {
            routeId = savedInstanceState.getString(ROUTE_ID_STATE_KEY);
            waypointIndex = savedInstanceState.getInt("mWaypointIndex");
        }
    }

    public boolean hasRoute() {
        return routeId != null;
    }

    /**
     * Confirming the dialog stops navigation without a dialog and with the map cleared.
     */
    @Override
    public void onConfirmed() {
        stopRouteNavigation(false);
    }
}
