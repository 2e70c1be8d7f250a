/*
 * Decodes a trip search response body, as JSON, into a single TripResponse via the shared mapper.
 * Malformed JSON, fields that cannot be mapped and other read errors all surface as
 * APINoHitsException.
 */
package com.selvimex.core.android.searchapi.hafas;

import com.selvimex.core.android.searchapi.APINoHitsException;
import com.selvimex.core.android.searchapi.APIParser;
import com.selvimex.core.android.searchapi.hafas.model.TripResponse;
import com.selvimex.core.android.util.JsonMapperProvider;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;

public class HafasTripParser extends APIParser<TripResponse> {

    @Override
    public TripResponse parse(byte[] response) throws APINoHitsException {

        try {
            // The mapper comes from JsonMapperProvider, so its configuration is shared with the
            // other parsers that call getMapper().
            TripResponse tripResponse = JsonMapperProvider.getMapper().readValue(response,
                    TripResponse.class);

            return tripResponse;

        } catch (JsonParseException e) {
            throw new APINoHitsException(e);
        } catch (JsonMappingException e) {
            throw new APINoHitsException(e);
        } catch (IOException e) {
            throw new APINoHitsException(e);
        }
    }
}
