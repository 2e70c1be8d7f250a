/*
 * Geocoding lookup built on BaseAPILookup. parseUrl turns the inherited search term, index and
 * count into mUrl through the URL parser. parseResponse maps the body with the shared JSON mapper
 * in GeocodingResponseParser.
 */
package com.selvimex.core.android.searchapi.getapi.geocoding;

import com.selvimex.core.android.network.CommunicationManager;
import com.selvimex.core.android.searchapi.APILookupCallbackInterface;
import com.selvimex.core.android.searchapi.APINoHitsException;
import com.selvimex.core.android.searchapi.BaseAPILookup;
import com.selvimex.core.android.searchapi.getapi.model.GeocodingResponse;
import com.selvimex.core.android.util.JsonMapperProvider;

import java.io.IOException;

/**
 * Geocodes the lookup's search term (the typed place name) into locations, one page at a time.
 */
public class GetAPIGeocodeLookup extends BaseAPILookup<GeocodingResponse> {

	private final GetAPIGeocodeURLParser mURLParser;

	public GetAPIGeocodeLookup(CommunicationManager communicationManager, APILookupCallbackInterface callback,
			GetAPIGeocodeURLParser urlParser) {
		super(communicationManager, callback);
		mURLParser = urlParser;
	}

	@Override
	protected void parseUrl() {
		// mIndex becomes the offset and mCount the number of hits. For example, index 20 and count
		// 10 request offset=20 and hits=10.
		mUrl = mURLParser.getURL(mSearchTerm, mIndex, mCount);
	}

	@Override
	protected GeocodingResponse parseResponse(byte[] body) throws APINoHitsException {
		return GeocodingResponseParser.parse(body);
	}

	/**
	 * Reads a geocoding answer; one without locations counts as no hits.
	 */
	public static class GeocodingResponseParser {

		public static GeocodingResponse parse(byte[] body) throws APINoHitsException {
			GeocodingResponse response;
			try {
				// readValue throws IOException when the body cannot be read or mapped.
				response = JsonMapperProvider.getMapper().readValue(body, GeocodingResponse.class);
			} catch (IOException e) {
				// Wrapping the error means callers deal with a single exception type for both bad
				// and empty answers.
				throw new APINoHitsException(e);
			}
			// A body that maps to null and a response with zero locations are both reported as no
			// hits.
			if (response == null || response.count() == 0) {
				throw new APINoHitsException("No locations found");
			}
			return response;
		}
	}
}
