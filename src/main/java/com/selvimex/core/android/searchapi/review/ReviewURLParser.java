/*
 * Builds review request URLs from the review settings, which give both parameter names and values.
 * Unlike the partner parsers, it takes the country from the settings rather than from the app
 * code. The finished URL is logged with the API key masked and returned unmasked.
 */
package com.selvimex.core.android.searchapi.review;

import com.selvimex.core.android.util.log.DebugLog;
import com.selvimex.core.android.searchapi.URLParser;
import com.selvimex.core.android.settings.model.ReviewSettings;
import com.selvimex.core.android.settings.model.Settings;

import java.util.HashMap;
import java.util.Map;

public class ReviewURLParser extends URLParser
{
    public static final String TAG = "CORE_REVIEW_URL_PARSER";

    public ReviewURLParser(Settings settings, String appCode)
    {
        super(settings, appCode);
    }

    @Override
    protected String getBaseUrl()
    {
        return mSettings.getReview().getDomain();
    }

    @Override
    protected String getPath()
    {
        return mSettings.getReview().getPath();
    }

    public String getURL(String selvimexId)
    {
        ReviewSettings settings = mSettings.getReview();

        Map<String, String> params = new HashMap<String, String>();

        params.put(settings.getParameterNames().getCountry(), settings.getParameterValues().getCountry());
        params.put(settings.getParameterNames().getKey(), settings.getParameterValues().getKey());
        params.put(settings.getParameterNames().getProfile(), settings.getParameterValues().getProfile());
        params.put(settings.getParameterNames().getVersion(), settings.getParameterValues().getVersion());

        // A null id is left out of the request instead of causing a failure; an empty id is still
        // sent.
        if (selvimexId != null)
        {
            params.put(settings.getParameterNames().getSelvimexId(), selvimexId);
        }

        String url = getURL(params);

        // Keep the API key out of the log
        String key = settings.getParameterValues().getKey();
        // An empty key is skipped because String.replace with an empty target would insert the
        // mask between every character; otherwise each occurrence of the key text becomes ***.
        String loggedUrl = (key == null || key.isEmpty()) ? url : url.replace(key, "***");
        DebugLog.logDebug(TAG, "URL: " + loggedUrl);
        return url;
    }
}
