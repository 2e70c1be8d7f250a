package com.selvimex.core.android.searchapi;

import android.net.Uri;

import com.selvimex.core.android.settings.model.Settings;
import com.selvimex.core.android.util.log.DebugLog;

import java.util.Map;

/**
 * Parser which generates query URLs from a base URL, a path and a map of
 * parameters.
 */
public abstract class URLParser {
    protected static final String TAG = "CORE_URL_PARSER";
    protected static final String URL_ENCODING = "UTF-8";
    protected String mAppCode;
    protected Settings mSettings;

    /**
     * Creates a new parser instance with the specified settings.
     */
    public URLParser(final Settings settings, final String appCode) {
        mSettings = settings;
        mAppCode = appCode;
    }

    /**
     * Gets the url with the given parameters appended as query parameters
     */
    public String getURL(final Map<String, String> parameters) {
        final Uri.Builder ub = getBaseAndPathURL();
        // Parameters are appended in the map's iteration order. Uri.Builder encodes each key and
        // value. A null map throws.
        for (Map.Entry<String, String> entry : parameters.entrySet()){
            ub.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        final String url = ub.build().toString();
        DebugLog.logDebug(TAG, "Url: " + url);
        return url;
    }

    /**
     * Sets new settings for this parser.
     */
    public void setSettings(final Settings settings) {
        mSettings = settings;
    }

    protected abstract String getPath();

    protected abstract String getBaseUrl();

    /**
     * Builds the base URL with the path set.
     */
    protected Uri.Builder getBaseAndPathURL() {
        final Uri.Builder ub = Uri.parse(getBaseUrl()).buildUpon();
        // This replaces any path already present in the base URL rather than appending to it.
        ub.path(getPath());
        return ub;
    }
}
