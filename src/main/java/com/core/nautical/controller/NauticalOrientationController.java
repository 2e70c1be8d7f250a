/*
 * Tracks the device location and heading and draws them on each visible composite of the map: a
 * rotated position icon, and optionally a travel vector with a distance label and an ETA label.
 * Location updates arrive through a local broadcast and through the service connection in onStart;
 * each feeds BearingProvider and then redraws every visible composite. Heading moves through the
 * chain in radians and is converted back to degrees for the icon and for the vector's end point.
 * When the location service reports no location, the icon, route points and end marker are removed
 * from each composite. setMapView must be called before onStart, because the callbacks use the map
 * view without a null check.
 */
package com.core.nautical.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.SparseArray;

import com.core.nautical.R;
import com.core.nautical.bearing.BearingMedianAverage;
import com.core.nautical.location.BearingProvider;
import com.core.nautical.location.BearingTracker;
import com.core.nautical.map.NauticalMapView;
import com.core.nautical.map.myvr.NavigationIcons;
import com.core.nautical.map.tracking.TrackingMode;
import com.core.nautical.preferences.NauticalPreferences;
import com.core.nautical.util.GeoMath;
import com.selvimex.core.android.location.LocationServiceClient;
import com.selvimex.core.android.map.myvr.CompositeNotFoundException;
import com.selvimex.core.android.map.myvr.IconCommands;
import com.selvimex.core.android.map.myvr.MapCommandException;
import com.selvimex.core.android.map.myvr.MyvrMapView;
import com.selvimex.core.android.map.myvr.MyvrUtilities;
import com.selvimex.core.android.map.myvr.PointsCommands;
import com.selvimex.core.android.map.myvr.model.DisplayBoundingBox;
import com.selvimex.core.android.map.myvr.model.ExecuteHolder;
import com.selvimex.core.android.searchapi.getapi.model.RouteWaypoint;
import com.selvimex.core.android.util.log.DebugLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Draws the user location, heading and travel vector on the map.
 */
public class NauticalOrientationController extends BaseNauticalController {
    /**
     * Created in onCreate and unbound in onStop; every drawing step waits for it through
     * runWhenConnected.
     */
    private LocationServiceClient locationService;
    private BearingProvider headingTracker;
    private boolean mirrored;
    private MyvrMapView mapView;
    /**
     * Maps a composite index to the tracking mode used for its position icon. Indexes 0 and 1
     * start as NONE, and any other index reads as null until setOverlayType sets it.
     */
    private SparseArray<TrackingMode> overlayTypes;
    private NauticalPreferences preferences;

    public NauticalOrientationController(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        locationService = new LocationServiceClient(mContext);
        preferences = new NauticalPreferences(mContext);
        headingTracker = new BearingProvider(new BearingTracker(), new BearingMedianAverage());
        initOverlayTypes();
    }

    void initOverlayTypes() {
        overlayTypes = new SparseArray<>();
        overlayTypes.put(0, TrackingMode.NONE);
        overlayTypes.put(1, TrackingMode.NONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Draws the last known location once the service connects, without waiting for the first
        // broadcast.
        locationService.runWhenConnected(new Runnable() {
            @Override
            public void run() {
                if (locationService.isLocationAvailable()) {
                    onLocationChanged(locationService.getLocation());
                }
            }
        });

        registerLocationReceiver();
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterLocationReceiver();
        locationService.unbind();
    }

    private void onLocationChanged(Location newLocation) {
        // The bearing must be updated before updateHeading reads it, so the drawing uses the
        // heading derived from this location.
        headingTracker.updateBearing(newLocation);
        updateHeading();
    }

    private void updateHeading() {
        // Make sure we have a location
        if (locationService != null
                && locationService.getLocation() != null
                && locationService.isLocationAvailable()) {
            double heading = headingTracker.getBearing();
            // Heading is passed on in radians; for example 90 degrees becomes about 1.571.
            applyHeading((float) Math.toRadians(heading));
        }
    }

    private void applyHeading(final float heading) {
        locationService.runWhenConnected(new Runnable() {
            @Override
            public void run() {
                if (locationService.isLocationAvailable()) {
                    // execute for each composite
                    for (int i = 0; i < mapView.getNumberOfVisibleComposites(); i++) {
                        updateCompositeOrientation(locationService.getLocation(), i, heading);
                    }
                }
            }
        });
    }

    private void clearUserLocation(int index) {
        try {

            int compositeId = mapView.getCompositeId(index);

            // A null location makes setCompassOverlay send the remove request instead of a
            // position.
            setCompassOverlay(compositeId, null, 0);

            clearLayer(compositeId);
            hideNavigationEnd(compositeId);
        } catch (MapCommandException e) {
            DebugLog.logError(
                    "NAUTICAL_CORE_APP_ORIENTATION_FRAGMENT_CONTROLLER",
                    "Error while clearing user location icon from map", e);
        }
    }

    private void updateCompositeOrientation(Location location, int index, float heading) {
        int compositeId;
        try {
            compositeId = mapView.getCompositeId(index);
        } catch (MapCommandException e) {
            e.printStackTrace();
            DebugLog.logError("NAUTICAL_CORE_APP_ORIENTATION_FRAGMENT_CONTROLLER", e.getMessage());
            return;
        }

        // Converts back to degrees for the icon; the same radians value is passed on to the route
        // drawing.
        setCompassOverlay(compositeId, location, (float) Math.toDegrees(heading));

        drawNavigationRoute(compositeId, location, heading);
    }

    public void setMapView(MyvrMapView mapView) {
        this.mapView = mapView;
    }

    private void registerLocationReceiver() {
        LocalBroadcastManager.getInstance(mContext).registerReceiver(locationReceiver, new IntentFilter("com.selvimex.core.android.location.locationService.LOCATION_BROADCAST_ACTION"));
    }

    private void unregisterLocationReceiver() {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(locationReceiver);
    }

    private void drawNavigationRoute(int index, Location location, float heading) {
        // The travel vector is drawn only while this preference is enabled; otherwise nothing is
        // drawn or cleared here.
        if (!preferences.isAlwaysEnabled()) {
            return;
        }
        if (headingTracker.isBearingFresh()) {
            // The vector spans one third of the visible map height, so a 9 km tall view gives a 3
            // km vector.
            final float distance = getVisibleDistanceKm(index) / 3F;
            List<RouteWaypoint> waypoints = buildRouteWaypoints(location, heading, distance);
            setRouteQuery(index, waypoints);
            setRouteLabels(index, location, waypoints.get(1), distance);
        } else {
            // With a stale bearing, the previous vector points and end marker are removed rather
            // than left pointing the old way.
            clearLayer(index);
            hideNavigationEnd(index);
        }
    }

    /**
     * Measures the visible map height, used to size the travel vector.
     *
     * @param index The composite id
     * @return The visible map height in km, or the default distance if there is no bounding box
     */
    private float getVisibleDistanceKm(int index) {
        // Fallback length used when there is no bounding box or measuring it fails.
        float distance = GeoMath.knotsToKmh(1);
        try {
            // The cast requires the map view to be a NauticalMapView.
            DisplayBoundingBox boundingBox = ((NauticalMapView) mapView).getBoundingBox(index);
            if (boundingBox != null) {
                float[] results = new float[1];
                // Both points share the minimum longitude, so this measures only the north-south
                // extent of the view, in metres.
                Location.distanceBetween(
                        boundingBox.getMinLatitude(),
                        boundingBox.getMinLongitude(),
                        boundingBox.getMaxLatitude(),
                        boundingBox.getMinLongitude(),
                        results);
                // Metres to km, for example 5000 m becomes 5 km.
                distance = results[0] / 1000;
            }
        } catch (IOException e) {
            DebugLog.logError("NAUTICAL_CORE_APP_ORIENTATION_FRAGMENT_CONTROLLER",
                    "Error while computing travel vector: " + e.getMessage());
        }
        return distance;
    }

    private BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts with any other action are ignored.
            if ("com.selvimex.core.android.location.locationService.LOCATION_BROADCAST_ACTION".equals(intent.getAction())) {
                locationService.runWhenConnected(new Runnable() {
                    @Override
                    public void run() {
                        if (locationService.isLocationAvailable()) {
                            onLocationChanged(locationService.getLocation());
                        } else {
                            // With no location available, the icon and vector are cleared from
                            // every visible composite.
                            for (int i = 0; i < mapView.getNumberOfVisibleComposites(); i++) {
                                clearUserLocation(i);
                            }
                        }
                    }
                });
            }
        }
    };

    private void setCompassOverlay(int compositeId, Location location, double bearing) {
        try {
            int orientationIndex = mapView.getCompositeIndex(compositeId);
            // Looks up the tracking mode by the composite's position, not its id, matching the
            // keys used by setOverlayType.
            TrackingMode trackingMode = overlayTypes.get(orientationIndex);

            final String jsonCommandString;
            if (location != null) {
                // Turns the bearing around for the icon request, so a heading of 90 becomes 270
                // and 0 becomes 360.
                bearing = 360 - bearing;
                jsonCommandString = NavigationIcons.buildCurrentPositionRequest(location, bearing, trackingMode, mirrored);
            } else {
                jsonCommandString = NavigationIcons.buildRemoveNavigationCenterRequest();
            }

            mapView.executeOnComposite(compositeId, jsonCommandString);
        } catch (CompositeNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void setRouteLabels(int compositeId, Location fromLocation, RouteWaypoint endWaypoint, float distanceKm) {
        // render end marker
        final String endLabel = String.format("%.1f ", GeoMath.kmToNauticalMiles(distanceKm)) +
                mContext.getString(R.string.nautical_miles_abbreviated);
        final String jsonCommandString =
                NavigationIcons.buildEndLabelRequest(mContext.getResources(), endWaypoint, endLabel);
        mapView.executeOnComposite(compositeId, jsonCommandString);


        // render ETA at start marker
        final float etaMins = GeoMath.timeToTarget(fromLocation, distanceKm);
        final String timeString = Integer.toString(Math.round(etaMins)) + " " +
                mContext.getString(R.string.minutes_abbreviated);
        final String startJsonCommandString =
                NavigationIcons.buildStartLabelRequest(mContext.getResources(), endWaypoint, timeString);
        mapView.executeOnComposite(compositeId, startJsonCommandString);
    }

    private List<RouteWaypoint> buildRouteWaypoints(Location location, float heading, final float distance) {
        // Always two entries: index 0 is the current position and index 1 is the projected end,
        // which drawNavigationRoute reads as the end waypoint.
        final List<RouteWaypoint> waypoints = new ArrayList<>(2);
        waypoints.add(new RouteWaypoint(location));
        Location targetLocation = GeoMath.destinationPoint(
                location,
                (int) Math.toDegrees(heading),
                distance);
        waypoints.add(new RouteWaypoint(targetLocation));
        return waypoints;
    }

    // Clears point group 200 and draws the route points into the same group
    private void setRouteQuery(int compositeId, List<RouteWaypoint> waypoints) {
        final Map<String, Object> clearPointsQuery =
                new HashMap<String, Object>() {{
                    put("clearPoints", new HashMap<String, Object>() {{
                        put("id", 200);
                    }});
                }};

        // Only the query part of the built holder is kept, so it can be sent together with the
        // clear query in one command.
        final ExecuteHolder.Execute.Query routeQuery =
                PointsCommands.buildRoutePointsHolder(waypoints, 200)
                        .getExecuteOnLayer()
                        .getQuery();

        String jsonCommandString = MyvrUtilities.toJson(new HashMap<String, Object>() {{
            put("executeOnLayer", new HashMap<String, Object>() {{
                // The list order puts the clear before the draw, so the old vector is removed
                // before the new points are added, in one call per update.
                put("query", Arrays.asList(clearPointsQuery, routeQuery));
            }});
        }});
        mapView.executeOnComposite(compositeId, jsonCommandString);
    }

    private void clearLayer(int compositeId) {
        mapView.executeOnComposite(compositeId, IconCommands.clearPointsDefault());
    }

    private void hideNavigationEnd(int compositeId) {
        final String jsonCommandString =
                IconCommands.removeIconsCommand("PoiGroupNavigationEnd");
        mapView.executeOnComposite(compositeId, jsonCommandString);
    }

    /**
     * Takes effect on the next position update, because setCompassOverlay reads the map each time.
     */
    public void setOverlayType(TrackingMode trackingMode, int orientationIndex) {
        overlayTypes.put(orientationIndex, trackingMode);
    }

    public void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
    }

}
