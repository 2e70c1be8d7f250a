package com.selvimex.core.android.map;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.selvimex.core.android.location.LookupLocation;
import com.selvimex.core.android.map.myvr.IconCommands;
import com.selvimex.core.android.map.myvr.MyvrMapView;
import com.selvimex.core.android.routesearch.HafasDatabaseController;
import com.selvimex.core.android.searchapi.hafas.model.Place;
import com.selvimex.core.android.searchapi.hafas.orm.HafasTripQueryHelper;
import com.selvimex.core.android.util.log.DebugLog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Places public route markers on the map in response to route broadcasts
 */
public class PublicRouteMapController extends HafasDatabaseController {

    private HafasTripQueryHelper tripQueryHelper;
    private MyvrMapView mapView;

    /**
     * The receiver is registered only between onResume and onPause. All three actions read the
     * trip id with 0 as the default when the extra is missing.
     */
    private BroadcastReceiver routeBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.selvimex.core.android.routesearch.PUBLIC_ROUTE_DETAIL_SHOW_ON_MAP_BROADCAST_ACTION".equals(action)) {
                long tripId = intent.getLongExtra("com.selvimex.core.android.routesearch.public_route_detail_trip_id", 0L);
                showTripPlaces(tripId);
            } else if ("com.selvimex.core.android.routesearch.PUBLIC_ROUTE_DETAIL_ZOOM_TO_WALK_LEG_ON_MAP_BROADCAST_ACTION".equals(action)) {
                long tripId = intent.getLongExtra("com.selvimex.core.android.routesearch.public_route_detail_trip_id", 0L);
                // A missing departure or destination id defaults to 0 and then matches only places
                // whose id is 0.
                long departureId = intent.getLongExtra("com.selvimex.core.android.routesearch.public_route_detail_departure_id", 0L);
                long destinationId = intent.getLongExtra("com.selvimex.core.android.routesearch.public_route_detail_destination_id", 0L);
                zoomToWalkLeg(tripId, departureId, destinationId);
            } else if ("com.selvimex.core.android.routesearch.PUBLIC_ROUTE_ZOOM_TO_TRIP_ON_MAP_BROADCAST_ACTION".equals(action)) {
                long tripId = intent.getLongExtra("com.selvimex.core.android.routesearch.public_route_detail_trip_id", 0L);
                zoomToTrip(tripId);
            }
        }
    };

    public PublicRouteMapController(MapFragment mapFragment) {
        super(mapFragment.getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        registerRouteReceiver();
    }

    @Override
    public void onPause() {
        unregisterRouteReceiver();
        super.onPause();
    }

    private void registerRouteReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.selvimex.core.android.routesearch.PUBLIC_ROUTE_DETAIL_SHOW_ON_MAP_BROADCAST_ACTION");
        intentFilter.addAction("com.selvimex.core.android.routesearch.PUBLIC_ROUTE_DETAIL_ZOOM_TO_WALK_LEG_ON_MAP_BROADCAST_ACTION");
        intentFilter.addAction("com.selvimex.core.android.routesearch.PUBLIC_ROUTE_ZOOM_TO_TRIP_ON_MAP_BROADCAST_ACTION");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(routeBroadcastReceiver, intentFilter);
    }

    private void unregisterRouteReceiver() {
        if (routeBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(routeBroadcastReceiver);
        }
    }

    private void showTripPlaces(long tripId) {
        try {
            List<Place> places = getTripQueryHelper().getPlacesForTrip(tripId);
            showPlaces(places);
        } catch (SQLException e) {
            // A database error is only logged, and the map keeps whatever it showed before.
            DebugLog.logError("COREPUBLIC_ROUTE_MAP_CONTROLLER","MapFragment received show public route on map broadcast,but failed to get places from db.");
            e.printStackTrace();
        }
    }

    private void zoomToWalkLeg(long tripId, long departureId, long destinationId) {
        try {
            List<Place> places = getTripQueryHelper().getPlacesForTrip(tripId);
            List<Place> walkLegPlaces = new ArrayList<Place>();
            // This keeps places whose id equals either endpoint, in trip order. If none match,
            // zoomToPlaces receives an empty list.
            for (Place p : places) {
                if (departureId == p.getId() || destinationId == p.getId()) {
                    walkLegPlaces.add(p);
                }
            }
            zoomToPlaces(walkLegPlaces);
        } catch (SQLException e) {
            DebugLog.logError("COREPUBLIC_ROUTE_MAP_CONTROLLER","MapFragment received show walk leg on map, but failed to get places from db.");
            e.printStackTrace();
        }
    }

    private void zoomToTrip(long tripId) {
        try {
            List<Place> places = getTripQueryHelper().getPlacesForTrip(tripId);
            zoomToPlaces(places);
        } catch (SQLException e) {
            DebugLog.logError("COREPUBLIC_ROUTE_MAP_CONTROLLER","MapFragment received zoom to public route on map broadcast, but failed to get places from db.");
            e.printStackTrace();
        }
    }



    /**
     * Clear the map of places and add new markers for the supplied places
     * @param places List of Places
     */
    void showPlaces(List<Place> places) {
        // Old markers are cleared first so that markers from a previous trip do not remain.
        clearMap();

        // With no places only the cleared map remains. The first place gets the start marker and
        // the last gets the end marker.
        if (places.isEmpty()) {
            return;
        }
        showPlaceMarker(places.get(0), true);
        showPlaceMarker(places.get(places.size()-1), false);
        showPlaceRoute(places);

        // Places between the start and the end marker
        List<Place> interPlaces = places.subList(Math.min(1, places.size()-1), places.size()-1);
        if (!interPlaces.isEmpty()) {
            showIntermediatePlaces(interPlaces);
        }
    }

    /**
     * Clear the map of simple markers
     */
    private void clearMap() {
        mapView.executeOnAllComposites(IconCommands.clearPointsDefault());
    }

    /**
     * Add a marker to a place at position
     *
     * @param place    The Place where the marker should be placed
     * @param isStart  Start or end marker
     */
    private void showPlaceMarker(Place place, boolean isStart) {

        Location location = new LookupLocation();

        // Coordinates arrive as strings, for example "59.3" parses to 59.3. A non-numeric value
        // throws NumberFormatException and null throws NullPointerException.
        location.setLatitude(Double.parseDouble(place.getLat()));
        location.setLongitude(Double.parseDouble(place.getLon()));

        String json;
        if (isStart) {
            json = IconCommands.publicRouteStartCommand(place.getId(), location);
        } else {
            json = IconCommands.publicRouteEndCommand(place.getId(), location);
        }

        // mapView must be set through setMapView before any broadcast arrives, or this call
        // throws.
        mapView.executeOnAllComposites(json);
    }

    /**
     * Add points representing a route
     *
     * @param places  The places that this route consists of
     */
    private void showPlaceRoute(List<Place> places) {
        String json = IconCommands.addPlacePointsDefault(places);
        mapView.executeOnAllComposites(json);
    }

    /**
     * Find the bounding box containing a list of places and move the camera to it
     * @param places List of places for which the bounding box will be calculated
     */
    void zoomToPlaces(List<Place> places) {
        mapView.setBoundingBoxToPlaces(places);
    }

    /**
     * Adds markers at positions supplied by intermediate stations
     * @param stations the stations to add markers for
     */
    public void showIntermediatePlaces(List<Place> stations) {
        String json = IconCommands.placesIconsCommand(stations);
        mapView.executeOnAllComposites(json);
    }

    private HafasTripQueryHelper getTripQueryHelper() {
        // The helper is created lazily on first query and reused afterwards.
        if(tripQueryHelper == null) {
            tripQueryHelper = new HafasTripQueryHelper(getHafasDatabaseHelper());
        }
        return tripQueryHelper;
    }

    public void setMapView(MyvrMapView mapView) {
        this.mapView = mapView;
    }
}
