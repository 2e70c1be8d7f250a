/*
 * Turns raw suggest API bytes into a SuggestResponse using the shared Jackson mapper, and reports
 * every read failure as APINoHitsException.
 */
package com.selvimex.core.android.searchapi.suggest;

import com.selvimex.core.android.searchapi.APINoHitsException;
import com.selvimex.core.android.searchapi.APIParser;
import com.selvimex.core.android.searchapi.suggest.model.SuggestResponse;
import com.selvimex.core.android.util.JsonMapperProvider;
import com.selvimex.core.android.util.log.DebugLog;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;

/**
 * Parser for Suggest api.
 *
 * @see APIParser
 */
public class SuggestResponseParser extends APIParser<SuggestResponse> {
	public static final String TAG = "CORE_REVIEW_RESPONSE_PARSER";

	@Override
	public SuggestResponse parse(byte[] rawData) throws APINoHitsException {
		// Both Jackson exceptions are subclasses of IOException, so their catches must come before
		// it. Each failure, whether bad JSON, JSON that does not fit SuggestResponse, or another
		// I/O error, is logged at debug level and rethrown wrapped, so callers handle a single
		// exception type.
		try {
			return JsonMapperProvider.getMapper().readValue(rawData, SuggestResponse.class);
		} catch (JsonParseException e) {
			DebugLog.logDebug(TAG, e.getMessage());
			throw new APINoHitsException(e);
		} catch (JsonMappingException e) {
			DebugLog.logDebug(TAG, e.getMessage());
			throw new APINoHitsException(e);
		} catch (IOException e) {
			DebugLog.logDebug(TAG, e.getMessage());
			throw new APINoHitsException(e);
		}
	}
}
