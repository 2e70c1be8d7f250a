/*
 * Builds the info page request URL from settings. The domain and path come from the info page
 * settings. getURL collects query parameters keyed by the configured parameter names and passes
 * them to the inherited getURL(Map), which assembles the string. The app code fills the country
 * parameter, while key, profile and version take their configured values.
 */
package com.selvimex.core.android.searchapi.infopage;

import com.selvimex.core.android.util.log.DebugLog;
import com.selvimex.core.android.searchapi.URLParser;
import com.selvimex.core.android.settings.model.InfoPageSettings;
import com.selvimex.core.android.settings.model.Settings;

import java.util.HashMap;
import java.util.Map;

/**
 * Take care that the URL created is proper according to API standard.
 */
public class InfoPageURLParser extends URLParser {

	public static final String TAG = "CORE_INFOPAGE_URL_PARSER";

	public InfoPageURLParser(Settings settings, String appCode) {
		super(settings, appCode);
	}

	@Override
	protected String getBaseUrl() {
		return mSettings.getInfoPage().getDomain();
	}

	@Override
	protected String getPath() {
		return mSettings.getInfoPage().getPath();
	}

	public String getURL(String searchWord, String selvimexId) {
		InfoPageSettings infoPageSettings = mSettings.getInfoPage();

		// Keys are the configured names, so if two names are the same string, the later put
		// replaces the earlier value.
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put(infoPageSettings.getParameterNames().getCountry(),
				mAppCode);
		parameters.put(infoPageSettings.getParameterNames().getKey(),
				infoPageSettings.getParameterValues().getKey());
		parameters.put(infoPageSettings.getParameterNames().getProfile(),
				infoPageSettings.getParameterValues().getProfile());
		parameters.put(infoPageSettings.getParameterNames().getVersion(),
				infoPageSettings.getParameterValues().getVersion());

		if (searchWord != null) {
			parameters.put(infoPageSettings.getParameterNames()
					.getSearchWord(), searchWord);
		}

		if (selvimexId != null) {
			parameters.put(infoPageSettings.getParameterNames()
					.getSelvimexId(), selvimexId);
		}

		String url = getURL(parameters);
		DebugLog.logDebug(TAG, "URL: " + url);

		return url;
	}
}
