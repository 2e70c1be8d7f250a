/*
 * Keeps one selected nearby station (a numeric id) and one station point of interest (a string
 * key) on the map, driven by local broadcasts. While resumed, the registered receiver updates the
 * stored id or key, then draws or hides markers. onResume redraws whatever is stored, and
 * onSaveInstanceState with onCreate carries both values across recreation. Stop and station
 * locations come from the database through a lazily created query helper. All drawing goes to the
 * map view given by setMapView, which therefore has to be set before any marker is drawn.
 */
package com.selvimex.core.android.map;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.selvimex.core.android.map.myvr.IconCommands;
import com.selvimex.core.android.map.myvr.MyvrMapView;
import com.selvimex.core.android.routesearch.HafasDatabaseController;
import com.selvimex.core.android.searchapi.hafas.model.location.StopLocation;
import com.selvimex.core.android.searchapi.hafas.orm.HafasLocationListQueryHelper;
import com.selvimex.core.android.util.StringUtils;
import com.selvimex.core.android.util.log.DebugLog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles receiving and rendering operations on Station locations.
 */
public class StationMapController  extends HafasDatabaseController {
    /**
     * -666 means no station is selected; onCreate, the remove broadcast, showStationOnMap and
     * onSaveInstanceState all test or set this value.
     */
    private long stationId;
    /**
     * Null or blank means no station point of interest is shown.
     */
    private String stationKey;
    private HafasLocationListQueryHelper locationQueryHelper;
    private MyvrMapView mapView;

    private BroadcastReceiver stationBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.selvimex.core.android.map.PublicStationsMapController.PUBLIC_NEARBY_STATIONS_SHOW_ON_MAP_BROADCAST_ACTION".equals(action)) {
                // A broadcast without the id extra yields -666, so showStationOnMap then draws
                // nothing.
                stationId = intent.getLongExtra("com.selvimex.core.android.map.PublicStationsMapController.public_nearby_station_id", -666);
                showStationOnMap(stationId);
            } else if("com.selvimex.core.android.map.PublicStationsMapController.ShowStationPOIOnMapBroadcastAction".equals(action)) {
                stationKey = intent.getStringExtra("com.selvimex.core.android.map.PublicStationsMapController.StationIdKey");
                showStationPoiById(stationKey);
            } else if("com.selvimex.core.android.map.PublicStationsMapController.PUBLIC_NEARBY_STATIONS_REMOVE_FROM_MAP_BROADCAST_ACTION".equals(action)) {
                // Each remove action resets only its own stored value, then hides the
                // "PoiGroupStation" group.
                stationId = -666;
                clearStationGroup();
            } else if("com.selvimex.core.android.map.PublicStationsMapController.RemoveStationPOIOnMapBroadcastAction".equals(action)) {
                stationKey = null;
                clearStationGroup();
            }
        }
    };

    public StationMapController(MapFragment mapFragment) {
        super(mapFragment.getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // A key that was not saved reads back as -666 or null, which are the same "nothing
            // selected" values that onSaveInstanceState skips writing.
            stationId = savedInstanceState.getLong("com.selvimex.core.android.map.PublicStationsMapController.public_nearby_station_id", -666);
            stationKey = savedInstanceState.getString("com.selvimex.core.android.map.PublicStationsMapController.StationIdKey");
        } else {
            // On a cold start no station is selected; stationKey keeps its field default of null.
            stationId = -666;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        registerStationReceiver();
        // Replays the stored selection so markers reappear after a pause or a recreation. Both
        // calls do nothing for -666 or a blank key, so mapView is only touched when something was
        // selected.
        showStationOnMap(stationId);
        showStationPoiById(stationKey);
    }

    @Override
    public void onPause() {
        super.onPause();
        // After this, broadcasts are no longer received, so a selection sent while paused is not
        // stored or shown.
        unregisterStationReceiver();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Values are written only when set; otherwise the defaults in onCreate restore the same
        // state.
        if (stationId != -666) {
            bundle.putLong("com.selvimex.core.android.map.PublicStationsMapController.public_nearby_station_id", stationId);
        }
        if (!StringUtils.isBlank(stationKey)) {
            bundle.putString("com.selvimex.core.android.map.PublicStationsMapController.StationIdKey", stationKey);
        }
    }

    private void registerStationReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.selvimex.core.android.map.PublicStationsMapController.PUBLIC_NEARBY_STATIONS_SHOW_ON_MAP_BROADCAST_ACTION");
        intentFilter.addAction("com.selvimex.core.android.map.PublicStationsMapController.PUBLIC_NEARBY_STATIONS_REMOVE_FROM_MAP_BROADCAST_ACTION");
        intentFilter.addAction("com.selvimex.core.android.map.PublicStationsMapController.ShowStationPOIOnMapBroadcastAction");
        intentFilter.addAction("com.selvimex.core.android.map.PublicStationsMapController.RemoveStationPOIOnMapBroadcastAction");

        LocalBroadcastManager.getInstance(mContext).registerReceiver(stationBroadcastReceiver, intentFilter);
    }

    private void unregisterStationReceiver() {
        if (stationBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(stationBroadcastReceiver);
        }
    }

    private void showStationOnMap(long id) {
        if (id != -666) {
            // A database error yields null, and nothing is sent to the map for this id.
            List<StopLocation> stopLocations = loadStopLocations(id);
            if (stopLocations != null) {
                showStopLocations(stopLocations);
            }
        }
    }

    private void showStationPoiById(String id) {
        if (!StringUtils.isBlank(id)) {
            try {
                Location stationLocation = loadStationLocation(id);
                // The raw key is passed on as the point's name.
                showStationPoiAt(stationLocation, id);
            } catch (SQLException e) {
                // A database failure is only logged, so no point of interest is drawn and
                // stationKey keeps its value, so the next resume tries again.
                DebugLog.logError("CORE_PUBLIC_STATION_MAP_CONTROLLER","Could not get location for station with id " + id);
            }
        }
    }

    private Location loadStationLocation(String id) throws SQLException {
        return getLocationQueryHelper().getLocationForStation(id);
    }

    private List<StopLocation> loadStopLocations(long id) {
        List<StopLocation> stopLocations;
        try {
            stopLocations = getLocationQueryHelper().getStopLocationsById(id);
        } catch (SQLException e) {
            DebugLog.logError("CORE_PUBLIC_STATION_MAP_CONTROLLER","Could not get stop locations for station with id " + id);
            stopLocations = null;
        }
        return stopLocations;
    }

    /**
     * Add a PointOfInterest with the provided location and name
     *
     * @param location the center point the poi is placed around
     * @param name     the id of the station
     */
    public void showStationPoiAt(Location location, String name) {
        // The icon command is built as JSON and sent to every composite of the map, so each
        // presentation shows the marker.
        String json = IconCommands.stationCommand(location, name);
        mapView.executeOnAllComposites(json);
    }

    /**
     * Removes all stations from the map.
     */
    public void clearStationGroup() {
        mapView.hidePoiGroup("PoiGroupStation");
    }

    /**
     * Display the supplied List of {@link com.selvimex.core.android.searchapi.hafas.model.location.StopLocation} on the map.
     *
     * @param stopLocations a List containing StopLocations
     */
    public void showStopLocations(List<StopLocation> stopLocations) {
        String json = IconCommands.stopsIconsCommand(stopLocations);
        mapView.executeOnAllComposites(json);
        // Once the icons are drawn, the camera is fitted to the bounding box of these stops.
        mapView.setBoundingBoxToStations(stopLocations);
    }

    private HafasLocationListQueryHelper getLocationQueryHelper() {
        // The helper is created on first use, so getHafasDatabaseHelper is only reached once a
        // station is actually loaded; later calls reuse the same helper.
        if (locationQueryHelper == null) {
            locationQueryHelper = new HafasLocationListQueryHelper(getHafasDatabaseHelper());
        }
        return locationQueryHelper;
    }

    public void setMapView(MyvrMapView mapView) {
        this.mapView = mapView;
    }
}
