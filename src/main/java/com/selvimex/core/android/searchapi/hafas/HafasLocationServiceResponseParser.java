/*
 * Decodes a location service body, as JSON, into a LocationServiceResponse through the shared
 * JsonMapperProvider mapper. Syntax, mapping and I/O failures alike become APINoHitsException with
 * the original cause attached.
 */
package com.selvimex.core.android.searchapi.hafas;

import com.selvimex.core.android.searchapi.APINoHitsException;
import com.selvimex.core.android.searchapi.APIParser;
import com.selvimex.core.android.searchapi.hafas.model.location.LocationServiceResponse;
import com.selvimex.core.android.util.JsonMapperProvider;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;

public class HafasLocationServiceResponseParser extends APIParser<LocationServiceResponse> {

    @Override
    public LocationServiceResponse parse(byte[] response) throws APINoHitsException {
        try {

            // No null check follows, so a body of JSON null yields a null response, whereas the
            // street view parser rejects that case.
            LocationServiceResponse locationServiceResponse = JsonMapperProvider.getMapper()
                    .readValue(response, LocationServiceResponse.class);

            return locationServiceResponse;

        } catch (JsonParseException e) {
            throw new APINoHitsException(e);
        } catch (JsonMappingException e) {
            throw new APINoHitsException(e);
        } catch (IOException e) {
            throw new APINoHitsException(e);
        }
    }

}
