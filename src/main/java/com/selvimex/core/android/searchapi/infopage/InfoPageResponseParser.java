/*
 * Turns a raw API response body into an InfopageResponse using the shared Jackson mapper, and
 * reports any read failure as APINoHitsException, so callers handle an unreadable body the same
 * way as a search with no hits.
 */
package com.selvimex.core.android.searchapi.infopage;

import com.selvimex.core.android.util.JsonMapperProvider;
import com.selvimex.core.android.util.log.DebugLog;
import com.selvimex.core.android.mobilebackend.infopage.model.api.InfopageResponse;
import com.selvimex.core.android.searchapi.APINoHitsException;
import com.selvimex.core.android.searchapi.APIParser;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;

/**
 * Manages the response from api call and parses the JSON
 * representation into java objects.
 */
public class InfoPageResponseParser extends APIParser<InfopageResponse> {

	public static final String TAG = "CORE_INFOPAGE_RESPONSE_PARSER";

	@Override
	public InfopageResponse parse(byte[] byteResponse)
			throws APINoHitsException {
		try {
			return JsonMapperProvider.getMapper().readValue(byteResponse,
					InfopageResponse.class);
		} catch (JsonParseException e) {
			// Each catch logs the message and wraps the cause; the two Jackson exceptions extend
			// IOException, so they must be caught before it for this to compile.
			DebugLog.logError(TAG, e.getMessage());
			throw new APINoHitsException(e);
		} catch (JsonMappingException e) {
			DebugLog.logError(TAG, e.getMessage());
			throw new APINoHitsException(e);
		} catch (IOException e) {
			DebugLog.logError(TAG, e.getMessage());
			throw new APINoHitsException(e);
		}
	}
}
