/*
 * Decodes a departure board response body, as JSON, into one DepartureBoardResponse using the
 * shared mapper from JsonMapperProvider. Any read or mapping failure becomes an APINoHitsException
 * carrying the cause.
 */
package com.selvimex.core.android.searchapi.hafas;

import com.selvimex.core.android.searchapi.APINoHitsException;
import com.selvimex.core.android.searchapi.APIParser;
import com.selvimex.core.android.searchapi.hafas.model.departureboard.DepartureBoardResponse;
import com.selvimex.core.android.util.JsonMapperProvider;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;

public class HafasDepartureBoardParser extends APIParser<DepartureBoardResponse> {

    @Override
    public DepartureBoardResponse parse(byte[] response) throws APINoHitsException {

        try {
            // Jackson returns null when the body is the JSON literal null, so the caller can
            // receive null here instead of an exception.
            DepartureBoardResponse departureBoardResponse = JsonMapperProvider.getMapper()
                    .readValue(response, DepartureBoardResponse.class);

            return departureBoardResponse;

        } catch (JsonParseException e) {
            throw new APINoHitsException(e);
        } catch (JsonMappingException e) {
            throw new APINoHitsException(e);
        } catch (IOException e) {
            throw new APINoHitsException(e);
        }
    }
}
