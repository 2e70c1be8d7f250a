/*
 * Fills the common HAFAS parameters with both endpoints, an optional date and time, an arrival
 * flag and the product mask, then hands them to the base URL builder.
 */
package com.selvimex.core.android.searchapi.hafas.url;

import com.selvimex.core.android.routeui.selection.DateTimeSelection;
import com.selvimex.core.android.searchapi.getapi.model.RouteWaypoint;
import com.selvimex.core.android.settings.model.Settings;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;

/**
 * Builds the HAFAS trip URL: from and to coordinates and names, departure or arrival time, and the
 * allowed means as a product bit mask (bus 1, train 2, subway 4, tram 8, ferry 16, air 32, ship 64,
 * express boat 128).
 */
public class TripUrlParser extends HafasUrlParser {

    public TripUrlParser(Settings settings, String appCode) {
        super(settings, appCode, "trip");
    }

    public String getURL(RouteWaypoint from, RouteWaypoint to, String originName, String destinationName,
            DateTimeSelection selection, boolean bus, boolean train, boolean subway, boolean tram, boolean ferry,
            boolean air, boolean ship, boolean expressBoat) {
        Map<String, String> params = getCommonParameters();
        // String.valueOf on a double gives Java's locale-independent decimal form, for example
        // 59.3293.
        params.put("originCoordLat", String.valueOf(from.getLatitude()));
        params.put("originCoordLong", String.valueOf(from.getLongitude()));
        params.put("originCoordName", originName);
        params.put("destCoordLat", String.valueOf(to.getLatitude()));
        params.put("destCoordLong", String.valueOf(to.getLongitude()));
        params.put("destCoordName", destinationName);
        // A null selection, or one set to now, sends neither date nor time.
        if (selection != null && !selection.isNow()) {
            params.put("date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(selection.getDate()));
            params.put("time", new SimpleDateFormat("HH:mm", Locale.US).format(selection.getDate()));
        }
        // searchForArrival is added only for a non-null selection that is not a departure; with a
        // null selection it is left out.
        if (selection != null && !selection.isDeparture()) {
            params.put("searchForArrival", "1");
        }
        // For example, bus and tram only give 1 | 8 = 9, all eight flags give 255, and none gives
        // 0, which is still sent.
        int products = (bus ? 1 : 0) | (train ? 2 : 0) | (subway ? 4 : 0) | (tram ? 8 : 0) | (ferry ? 16 : 0)
                | (air ? 32 : 0) | (ship ? 64 : 0) | (expressBoat ? 128 : 0);
        params.put("products", String.valueOf(products));
        return getURL(params);
    }
}
