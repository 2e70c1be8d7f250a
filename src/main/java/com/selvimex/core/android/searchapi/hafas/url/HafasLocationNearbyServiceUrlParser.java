/*
 * Builds nearby-stop requests from the shared parameters and one coordinate, with an optional cap
 * on how many stops come back.
 */
package com.selvimex.core.android.searchapi.hafas.url;

import com.selvimex.core.android.settings.model.Settings;

import java.util.Map;

/**
 * Builds the HAFAS URL for the stops near a point.
 */
public class HafasLocationNearbyServiceUrlParser extends HafasUrlParser {

    public HafasLocationNearbyServiceUrlParser(Settings settings, String appCode) {
        super(settings, appCode, "location.nearbystops");
    }

    /**
     * Longitude comes first and latitude second, the reverse of the parameter order in the URL.
     */
    public String getNearbyLocations(String longitude, String latitude) {
        return getURL(nearby(longitude, latitude));
    }

    public String getNearbyLocations(String longitude, String latitude, int maxStops) {
        Map<String, String> params = nearby(longitude, latitude);
        // The cap is sent as given, so 10 becomes maxNo=10; no bounds are checked here.
        params.put("maxNo", String.valueOf(maxStops));
        return getURL(params);
    }

    private Map<String, String> nearby(String longitude, String latitude) {
        Map<String, String> params = getCommonParameters();
        // Latitude is inserted first whatever the argument order, and the LinkedHashMap from
        // getCommonParameters keeps that insertion order.
        params.put("originCoordLat", latitude);
        params.put("originCoordLong", longitude);
        return params;
    }
}
