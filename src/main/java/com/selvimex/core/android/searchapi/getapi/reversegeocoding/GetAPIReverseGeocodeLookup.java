/*
 * Builds a reverse-geocode request and parses its answer. Callers set the waypoint and distance
 * first. parseUrl then builds the query from Settings parameter names. The response goes through
 * the same parser as forward geocoding, so both lookups give a GeocodingResponse.
 */
package com.selvimex.core.android.searchapi.getapi.reversegeocoding;

import com.selvimex.core.android.network.CommunicationManager;
import com.selvimex.core.android.searchapi.APILookupCallbackInterface;
import com.selvimex.core.android.searchapi.APINoHitsException;
import com.selvimex.core.android.searchapi.BaseAPILookup;
import com.selvimex.core.android.searchapi.generic.model.Waypoint;
import com.selvimex.core.android.searchapi.getapi.GetAPIURLParser;
import com.selvimex.core.android.searchapi.getapi.geocoding.GetAPIGeocodeLookup;
import com.selvimex.core.android.searchapi.getapi.model.GeocodingResponse;
import com.selvimex.core.android.settings.model.Settings;

import java.util.Map;

/**
 * Finds the addresses within a distance of a waypoint.
 */
public class GetAPIReverseGeocodeLookup extends BaseAPILookup<GeocodingResponse> {

	private final Settings mSettings;
	private final String mCountry;
	/**
	 * This must be set before parseUrl runs. If it is null, mWaypoint.toString() throws
	 * NullPointerException.
	 */
	private Waypoint mWaypoint;
	/**
	 * If never set, this stays 0 and the request is sent with a distance of "0".
	 */
	private int mDistance;

	public GetAPIReverseGeocodeLookup(CommunicationManager communicationManager, APILookupCallbackInterface callback,
			Settings settings, String country) {
		super(communicationManager, callback);
		mSettings = settings;
		mCountry = country;
	}

	public void setWaypoint(Waypoint waypoint) {
		mWaypoint = waypoint;
	}

	public void setDistance(int distance) {
		mDistance = distance;
	}

	@Override
	protected void parseUrl() {
		// An anonymous subclass that only swaps in the reverse-geocode path. The rest of the URL
		// building comes from GetAPIURLParser.
		GetAPIURLParser parser = new GetAPIURLParser(mSettings, mCountry) {
			@Override
			protected String getPath() {
				return mSettings.getGetApiRevgeocodePath();
			}
		};
		// A LinkedHashMap keeps the parameters in the order they are put below.
		Map<String, String> params = new java.util.LinkedHashMap<String, String>();
		params.put(mSettings.getGetApiContentTypeParameter(), mSettings.getGetApiContentTypeValue());
		// The point is sent as the waypoint's toString() text.
		params.put(mSettings.getGetApiRevgeocodePointParameter(), mWaypoint.toString());
		params.put(mSettings.getGetApiRevgeocodeDistanceParameter(), String.valueOf(mDistance));
		params.put(mSettings.getGetApiRevgeocodeTypeParameter(), mSettings.getGetApiRevgeocodeTypeValue());
		// The country is used in two places: as a query parameter here, and as the constructor
		// argument of the parser above.
		params.put(mSettings.getGetApiCountryParameter(), mCountry);
		mUrl = parser.getURL(params);
	}

	@Override
	protected GeocodingResponse parseResponse(byte[] body) throws APINoHitsException {
		// Parsing is delegated to GetAPIGeocodeLookup's nested parser, which also produces any
		// APINoHitsException.
		return GetAPIGeocodeLookup.GeocodingResponseParser.parse(body);
	}
}
