/*
 * Builds the street view lookup URL. The domain and path come from the street view lookup
 * settings, latitude and longitude go under their configured parameter names, and the inherited
 * getURL(Map) assembles the result, which is logged at debug level before it is returned.
 */
package com.selvimex.core.android.searchapi.getapi.streetview;

import com.selvimex.core.android.searchapi.URLParser;
import com.selvimex.core.android.settings.model.Settings;
import com.selvimex.core.android.util.log.DebugLog;

import java.util.HashMap;
import java.util.Map;

/**
 * @see com.selvimex.core.android.searchapi.URLParser
 */
public class GetAPIStreetViewUrlParser extends URLParser {

    public static final String TAG = "CORE_STREET_VIEW_URL_PARSER";

    public GetAPIStreetViewUrlParser(Settings settings, String language) {
        super(settings, language);
    }


    @Override
    protected String getBaseUrl() {
        return mSettings.getStreetViewSettings().getStreetViewLookupSettings().getDomain();
    }


    @Override
    protected String getPath() {
        return mSettings.getStreetViewSettings().getStreetViewLookupSettings().getPath();
    }


    /**
     * Coordinates arrive as strings and are passed through unformatted, so the caller decides
     * precision and the decimal separator.
     */
    public String getURL(String latitude, String longitude) {
        Map<String, String> queryParams = new HashMap<String, String>();

        queryParams.put(
                mSettings.getStreetViewSettings().getStreetViewLookupSettings().getStreetViewParameterNames().getLatitudeParameterName(),
                latitude);

        queryParams.put(
                mSettings.getStreetViewSettings().getStreetViewLookupSettings().getStreetViewParameterNames().getLongitudeParameterName(),
                longitude);

        String response = getURL(queryParams);

        // The whole URL, query included, is written to the debug log under TAG.
        DebugLog.logDebug(TAG, response);

        return response;

    }
}
