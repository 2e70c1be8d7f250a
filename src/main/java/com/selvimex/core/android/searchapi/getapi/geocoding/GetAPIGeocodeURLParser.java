/*
 * Builds the geocoding URL from the shared GetAPI parameters plus a place name, a fixed country,
 * an offset and a hit count. Each parameter name comes from the settings.
 */
package com.selvimex.core.android.searchapi.getapi.geocoding;

import com.selvimex.core.android.searchapi.getapi.GetAPIURLParser;
import com.selvimex.core.android.settings.model.Settings;

import java.util.Map;

/**
 * Builds the GetAPI geocoding URL: a place name, searched in one country, one page of hits.
 */
public class GetAPIGeocodeURLParser extends GetAPIURLParser {

	/**
	 * Fixed for the parser's lifetime, so every URL it builds searches the same country.
	 */
	private final String mCountry;

	public GetAPIGeocodeURLParser(Settings settings, String appCode, String country) {
		super(settings, appCode);
		mCountry = country;
	}

	@Override
	protected String getPath() {
		return mSettings.getGetApiGeocodePath();
	}

	public String getURL(String locationName, int offset, int hits) {
		// The common map is a LinkedHashMap, so the content type comes first, followed by name,
		// country, offset and hits in insertion order.
		Map<String, String> params = getCommonParameters();
		params.put(mSettings.getGetApiLocationNameParameter(), locationName);
		params.put(mSettings.getGetApiCountryParameter(), mCountry);
		params.put(mSettings.getGetApiOffsetParameter(), String.valueOf(offset));
		params.put(mSettings.getGetApiHitsParameter(), String.valueOf(hits));
		// Passes the finished map to the inherited getURL(Map) overload.
		return getURL(params);
	}
}
