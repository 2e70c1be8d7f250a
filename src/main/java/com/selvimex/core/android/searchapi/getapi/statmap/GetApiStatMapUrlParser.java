/*
 * Builds a static map image URL for one coordinate: query parameter names and value templates come
 * from the StaticMapApi settings, and so does the path. The assembled map goes to the inherited
 * getURL(Map) for the final string. Zoom and scale are copied as configured, while the coordinate
 * and marker values are formatted from templates.
 */
package com.selvimex.core.android.searchapi.getapi.statmap;

import com.selvimex.core.android.searchapi.getapi.GetAPIURLParser;
import com.selvimex.core.android.settings.model.Settings;
import com.selvimex.core.android.settings.model.StaticMapApi;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class GetApiStatMapUrlParser extends GetAPIURLParser {

    /**
     * Read once in the constructor, and both getPath and getURL depend on it, so
     * settings.getStaticMapApi() must return an object.
     */
    private StaticMapApi mStaticMapApiSettings;

    public GetApiStatMapUrlParser(Settings settings, String language) {
        super(settings, language);
        mStaticMapApiSettings = settings.getStaticMapApi();

    }

    @Override
    protected String getPath() {
        return mStaticMapApiSettings.getPath();
    }

    public String getURL(double longitude, double latitude, int width, int height) {
        Map<String, String> params = new HashMap<>();
        // Locale.US keeps the decimal point as '.', so 59.33 is never written as 59,33 under a
        // device locale that uses a comma.
        Locale locale = Locale.US;
        StaticMapApi.ParameterNames parameterNames = mStaticMapApiSettings.getParameterNames();
        StaticMapApi.ParameterValues parameterValues = mStaticMapApiSettings.getParameterValues();
        params.put(parameterNames.getZoomParameter(), parameterValues.getZoomParameter());
        params.put(parameterNames.getScaleParameter(), parameterValues.getScaleParameter());
        // The template receives latitude first, then longitude, although this method takes
        // longitude first, so the configured template must use two arguments in that order.
        String coordinateParam = String.format(locale, parameterValues.getCoordinateParameter(), latitude, longitude);
        params.put(parameterNames.getCoordinateParameter(), coordinateParam);
        // The marker template takes a third argument, the configured blue-circle value, after
        // latitude and longitude.
        params.put(parameterNames.getPointParameter(),
                String.format(locale, parameterValues.getPointParameter(), latitude, longitude,
                        parameterValues.getPoiBlueCircleParameter()));
        params.put(parameterNames.getHeightParameter(), String.valueOf(height));
        params.put(parameterNames.getWidthParameter(), String.valueOf(width));

        return getURL(params);
    }

}
