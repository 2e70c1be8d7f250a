/*
 * Runs a street view request for one coordinate. Callers set the latitude and longitude. parseUrl
 * hands them to GetAPIStreetViewUrlParser, and the body goes to the response parser.
 */
package com.selvimex.core.android.searchapi.getapi.streetview;

import com.selvimex.core.android.network.CommunicationManager;
import com.selvimex.core.android.searchapi.APILookupCallbackInterface;
import com.selvimex.core.android.searchapi.APINoHitsException;
import com.selvimex.core.android.searchapi.BaseAPILookup;
import com.selvimex.core.android.searchapi.getapi.model.StreetViewLookupResponse;
import com.selvimex.core.android.settings.model.Settings;

/**
 * Finds the street view images near a coordinate.
 */
public class GetAPIStreetViewLookup extends BaseAPILookup<StreetViewLookupResponse> {

	private final GetAPIStreetViewUrlParser mURLParser;
	/**
	 * Each lookup instance creates its own response parser.
	 */
	private final GetAPIStreetViewReponseParser mParser = new GetAPIStreetViewReponseParser();
	/**
	 * Both values are kept as text and passed on unchanged. If they are unset, null reaches the
	 * URL parser.
	 */
	private String mLatitude;
	private String mLongitude;

	public GetAPIStreetViewLookup(CommunicationManager communicationManager, APILookupCallbackInterface callback,
			Settings settings, String appCode) {
		super(communicationManager, callback);
		mURLParser = new GetAPIStreetViewUrlParser(settings, appCode);
	}

	public void setCoordinates(String latitude, String longitude) {
		mLatitude = latitude;
		mLongitude = longitude;
	}

	@Override
	protected void parseUrl() {
		// Latitude comes first here, which must match the parameter order of
		// GetAPIStreetViewUrlParser.getURL.
		mUrl = mURLParser.getURL(mLatitude, mLongitude);
	}

	@Override
	protected StreetViewLookupResponse parseResponse(byte[] body) throws APINoHitsException {
		return mParser.parse(body);
	}
}
