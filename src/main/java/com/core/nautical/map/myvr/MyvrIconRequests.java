/*
 * Builds JSON command strings for map icons. AIS ship icons and two plotter points go out as
 * addIconsRemoveNotUpdated lists tagged with query ids 11 and 12. Screen-coordinate lookups for a
 * single icon are also built here. A user-location accuracy object on layer LAYER_ID can be set or
 * cleared. Every icon passes the same coordinate-validity check first, and every request ends as a
 * string from MyvrUtilities.toJson.
 */
package com.core.nautical.map.myvr;

import android.location.Location;

import com.core.nautical.ais.model.Properties;
import com.core.nautical.ais.shiptype.ShipCategory;
import com.selvimex.core.android.map.myvr.IconCommands;
import com.selvimex.core.android.map.myvr.MyvrUtilities;
import com.selvimex.core.android.map.myvr.model.Icon;
import com.selvimex.core.android.util.LocationUtils;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyvrIconRequests extends IconCommands {
    /**
     * Tag string kept as a public constant; nothing in this class reads it.
     */
    public static final String TAG = "com.core.nautical.map.myvr.d";

    /**
     * Layer id used by the user-location and expired-layer requests, which build their
     * executeOnLayer maps by hand.
     */
    public static final Integer LAYER_ID = 2225;



    /**
     * Sends each ship as an icon placed at its position at time. Moving ships get a second entry
     * under the same MMSI id. The whole list goes out as one command under query id 11.
     */
    public static String buildAisIconsRequest(List<Properties> ships, long time) {
        Map<String, Object> commandParams = new HashMap<>();
        Map<String, Object> request = MyvrUtilities.wrapQueryWithId(commandParams, 11);

        List<Icon> icons = new ArrayList<>();
        // An empty ship list still produces a request, with an empty icon list.
        for (Properties prop : ships) {
            LatLng pos = prop.getShipPositionAt(time);
            addIcon(icons, prop.getMmsi(), "PoiGroupAIS", pos.latitude, pos.longitude, prop.getMyVrRotation(),
                    ShipCategory.categoryOf(prop), 100d);

            // Only ships with a positive speed over ground get the timed entry. It is placed where
            // the ship will be at time + 30000, with time 30000 and linear animation. A ship with
            // sog 0 keeps just the static icon.
            if (prop.getSog() > 0) {
                pos = prop.getShipPositionAt(time + 30000);
                addTimedIcon(icons, prop.getMmsi(), "PoiGroupAIS", pos.latitude, pos.longitude, 30000);
            }
        }

        commandParams.put("addIconsRemoveNotUpdated", icons);
        return MyvrUtilities.toJson(request);
    }

    /**
     * Point A gets id 0 and state 0, and point B gets id 1 and state 1, both with rotation 0 and
     * z-index 100. A point with invalid coordinates is dropped, leaving one icon or none.
     */
    public static String buildPlotterIconsRequest(LatLng pointA, LatLng pointB) {
        Map<String, Object> commandParams = new HashMap<>();
        Map<String, Object> request = MyvrUtilities.wrapQueryWithId(commandParams, 12);

        List<Icon> icons = new ArrayList<>();
        addIcon(icons, 0, "PoiGroupPlotter", pointA.latitude, pointA.longitude, 0, 0, 100d);
        addIcon(icons, 1, "PoiGroupPlotter", pointB.latitude, pointB.longitude, 0, 1, 100d);

        commandParams.put("addIconsRemoveNotUpdated", icons);
        return MyvrUtilities.toJson(request);
    }

    /**
     * Appends a fully described icon only when LocationUtils.isValidCoordinates accepts the pair,
     * which it takes longitude first. Invalid positions are skipped without any error.
     */
    private static void addIcon(List<Icon> icons, int id, String group, double latitude,
                                double longitude, double rotation, int state, double zIndex) {
        if (LocationUtils.isValidCoordinates(longitude, latitude)) {
            Icon icon = new Icon();
            icon.setId(id);
            icon.setGroup(group);
            icon.setLatitude(latitude);
            icon.setLongitude(longitude);
            icon.setRotation(rotation);
            icon.setState(state);
            icon.setZindex(zIndex);
            icons.add(icon);
        }
    }

    /**
     * Unlike addIcon, this leaves rotation, state and z-index unset. It only gives the new
     * position, the time value and linear animation for an icon already described under the same
     * id.
     */
    private static void addTimedIcon(List<Icon> icons, int id, String group, double latitude,
                                     double longitude, int time) {
        if (LocationUtils.isValidCoordinates(longitude, latitude)) {
            Icon icon = new Icon();
            icon.setId(id);
            icon.setGroup(group);
            icon.setLatitude(latitude);
            icon.setLongitude(longitude);

            icon.setTime(time);
            icon.setUseLinearAnimation(true);

            icons.add(icon);
        }
    }

    /**
     * Uses -1 as the query id when the caller has no index of its own.
     */
    public static String buildIconScreenCoordinateRequest(int id, String group) {
        return buildIconScreenCoordinateRequestForIndex(id, group, -1);
    }

    /**
     * The index becomes the request's query id, so a caller can match the reply to the icon it
     * asked about. The inner map names the icon by group and id and sets flipy to true.
     */
    public static String buildIconScreenCoordinateRequestForIndex(int id, String group, int index) {
        Map<String, Object> commandParams = new HashMap<>();
        Map<String, Object> request = MyvrUtilities.wrapQueryWithId(commandParams, index);

        Map<String, Object> commandInnerParams = new HashMap<>();
        commandParams.put("getIconScreenCoordinate", commandInnerParams);
        commandInnerParams.put("group", group);
        commandInnerParams.put("id", id);
        commandInnerParams.put("flipy", true);

        return MyvrUtilities.toJson(request);
    }

    /**
     * The request is a single executeOnLayer object for LAYER_ID whose query is a list holding one
     * setObjectParameters entry, built by createAccuracyQueryMap.
     */
    public static String buildUserLocationRequest(Location userLocation) {
        Map<String, Object> request = new HashMap<>();
        Map<String, Object> executeOnLayer = new HashMap<>();
        List<Map<String, Object>> queries = new ArrayList<>();

        request.put("executeOnLayer", executeOnLayer);
        executeOnLayer.put("id", LAYER_ID);
        executeOnLayer.put("query", queries);

        queries.add(createAccuracyQueryMap(userLocation));

        return MyvrUtilities.toJson(request);
    }

    /**
     * Both sizes come from Location.getAccuracy(), which is a float. For example, accuracy 10
     * gives outer-size 10 and inner-size 8. Accuracy below 2 gives a negative inner-size, for
     * example 1.5 gives -0.5.
     */
    private static Map<String, Object> createAccuracyQueryMap(Location userLocation) {
        Map<String, Object> map = createLocationQueryMap(LAYER_ID, userLocation);
        map.put("outer-size", userLocation.getAccuracy());
        map.put("inner-size", userLocation.getAccuracy() - 2);
        return wrapSetObjectParameters(map);
    }

    /**
     * Adds a fixed time of 1700 and the location's longitude and latitude to the base map holding
     * the layer id.
     */
    private static Map<String, Object> createLocationQueryMap(int layerId, Location userLocation) {
        Map<String, Object> map = createLayerQueryMap(layerId, true);
        map.put("time", 1700);
        map.put("longitude", userLocation.getLongitude());
        map.put("latitude", userLocation.getLatitude());
        return map;

    }

    /**
     * Returns a new map that holds only the id key. Callers add the rest of the object parameters.
     */
    private static Map<String, Object> createLayerQueryMap(int layerId, boolean enable) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", layerId);
        return map;
    }

    /**
     * Sends one setObjectParameters query for LAYER_ID with time, outer-size and inner-size all
     * set to 0.
     */
    public static String buildExpiredLayerRequest() {
        Map<String, Object> request = new HashMap<>();
        Map<String, Object> executeOnLayer = new HashMap<>();

        request.put("executeOnLayer", executeOnLayer);
        executeOnLayer.put("id", LAYER_ID);
        executeOnLayer.put("query", buildExpiredQueryList());

        return MyvrUtilities.toJson(request);
    }

    private static List<Map<String, Object>> buildExpiredQueryList() {
        List<Map<String, Object>> queries = new ArrayList<>();

        Map<String, Object> map = createLayerQueryMap(LAYER_ID, false);
        map.put("time", 0);
        map.put("outer-size", 0);
        map.put("inner-size", 0);

        queries.add(wrapSetObjectParameters(map));

        return queries;
    }

    /**
     * Nests the parameter map under setObjectParameters, the command key that both the location
     * and expired-layer queries use.
     */
    private static Map<String, Object> wrapSetObjectParameters(Map<String, Object> map) {
        Map<String, Object> result = new HashMap<>();
        result.put("setObjectParameters", map);
        return result;
    }

}
