/*
 * Builds route search web URLs from the app settings. The base URL is chosen per app code, the
 * path comes from the settings, and the start and end points are appended as path segments.
 */
package com.selvimex.core.android.routesearch;

import android.net.Uri;

import com.selvimex.core.android.searchapi.URLParser;
import com.selvimex.core.android.searchapi.getapi.model.RouteWaypoint;
import com.selvimex.core.android.settings.model.Settings;
import com.selvimex.core.android.util.log.DebugLog;

import java.util.Map;

public class RouteUrlParser extends URLParser {

    public RouteUrlParser(Settings settings, String appCode) {
        super(settings, appCode);
    }

    @Override
    protected String getBaseUrl() {
        Map<String, String> baselUrls = mSettings.getAppSettings().getRouteSearchBaseWebUrl();
        // When the app code has no URL of its own, the first entry of the map is used; an empty
        // map makes next() throw NoSuchElementException.
        String url = baselUrls.get(mAppCode);
        if (url == null) {
            url = baselUrls.entrySet().iterator().next().getValue();
        }
        return url;
    }

    @Override
    protected String getPath() {
        return mSettings.getAppSettings().getRouteSearchWebUrlPath();
    }

    public String buildRouteUrl(String begin, String end, RouteWaypoint beginWP, RouteWaypoint endWP) {
        Uri.Builder builder = getBaseAndPathURL();
        // Each segment is name|latitude|longitude, for example "Home|47.5|8.7". Uri.Builder
        // encodes it as a single segment, including the pipes and any slash in the name.
        builder.appendPath(begin + "|" + beginWP.getLatitude() + "|" + beginWP.getLongitude());
        builder.appendPath(end + "|" + endWP.getLatitude() + "|" + endWP.getLongitude());
        String url = builder.build().toString();
        DebugLog.logDebug("CORE_URL_PARSER", "Url: " + url);
        return url;
    }
}
