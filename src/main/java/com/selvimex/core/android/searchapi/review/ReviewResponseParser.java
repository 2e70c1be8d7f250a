/*
 * Turns a review API response body into a ReviewResponse using the shared Jackson mapper, and
 * reports any parse failure as APINoHitsException.
 */
package com.selvimex.core.android.searchapi.review;

import com.selvimex.core.android.util.JsonMapperProvider;
import com.selvimex.core.android.util.log.DebugLog;
import com.selvimex.core.android.searchapi.APINoHitsException;
import com.selvimex.core.android.searchapi.APIParser;
import com.selvimex.core.android.searchapi.review.model.ReviewResponse;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

public class ReviewResponseParser extends APIParser<ReviewResponse>
{
    public static final String TAG = "CORE_REVIEW_RESPONSE_PARSER";

    @Override
    public ReviewResponse parse(byte[] jsonString) throws APINoHitsException
    {
        try
        {
            ObjectMapper mapper = JsonMapperProvider.getMapper();
            // Malformed JSON, JSON that does not fit ReviewResponse, and read errors are each
            // logged and then rethrown as APINoHitsException wrapping the cause.
            return mapper.readValue(jsonString, ReviewResponse.class);
        }
        catch (JsonParseException e)
        {
            DebugLog.logDebug(TAG, e.getMessage());
            throw new APINoHitsException(e);
        }
        catch (JsonMappingException e)
        {
            DebugLog.logDebug(TAG, e.getMessage());
            throw new APINoHitsException(e);
        }
        catch (IOException e)
        {
            DebugLog.logDebug(TAG, e.getMessage());
            throw new APINoHitsException(e);
        }
    }

}
