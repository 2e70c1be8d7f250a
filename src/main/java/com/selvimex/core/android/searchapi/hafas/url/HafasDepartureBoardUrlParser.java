/*
 * Builds the departure board request from the shared HAFAS parameters plus the station id, an
 * optional direction, and the date and time as two separate fields.
 */
package com.selvimex.core.android.searchapi.hafas.url;

import com.selvimex.core.android.settings.model.Settings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Builds the HAFAS URL for a station's departures from a time, optionally only those towards another
 * station.
 */
public class HafasDepartureBoardUrlParser extends HafasUrlParser {

    public HafasDepartureBoardUrlParser(Settings settings, String appCode) {
        super(settings, appCode, "departureBoard");
    }

    public String getDepartureBoardURL(String stationId, String destinationStationId, Date dateTime) {
        Map<String, String> params = getCommonParameters();
        params.put("id", stationId);
        // A null or empty destination leaves the direction out, so the request is not limited to
        // one direction.
        if (destinationStationId != null && destinationStationId.length() > 0) {
            params.put("direction", destinationStationId);
        }
        // Both formats use SimpleDateFormat's default time zone. Seconds are dropped, so 14:05:59
        // is sent as 14:05.
        params.put("date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(dateTime));
        params.put("time", new SimpleDateFormat("HH:mm", Locale.US).format(dateTime));
        return getURL(params);
    }
}
