/*
 * Turns a street view lookup body, a JSON array, into a StreetViewLookupResponse that wraps the
 * decoded list of results. Any decode failure, and a body that decodes to null, is reported as
 * APINoHitsException, so callers handle a single exception type.
 */
package com.selvimex.core.android.searchapi.getapi.streetview;

import com.selvimex.core.android.searchapi.APINoHitsException;
import com.selvimex.core.android.searchapi.APIParser;
import com.selvimex.core.android.searchapi.getapi.model.StreetViewLookupResponse;
import com.selvimex.core.android.searchapi.getapi.model.StreetViewResponseResult;
import com.selvimex.core.android.util.JsonMapperProvider;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;
import java.util.List;

public class GetAPIStreetViewReponseParser extends APIParser<StreetViewLookupResponse> {

    @Override
    public StreetViewLookupResponse parse(byte[] response) throws APINoHitsException {
        List<StreetViewResponseResult> responseResults = null;

        try {
            // The anonymous TypeReference keeps the generic element type, so Jackson builds
            // StreetViewResponseResult objects instead of plain maps.
            responseResults = JsonMapperProvider.getMapper().readValue(response,
                    new TypeReference<List<StreetViewResponseResult>>() {
                    });

        } catch (JsonParseException e) {
            throw new APINoHitsException(e);
        } catch (JsonMappingException e) {
            throw new APINoHitsException(e);
        } catch (IOException e) {
            // JsonParseException and JsonMappingException extend IOException, so Java requires
            // them to be caught before it. All four branches wrap the cause unchanged.
            throw new APINoHitsException(e);
        } catch (NullPointerException e) {
            throw new APINoHitsException(e);
        }

        // Jackson returns null for a body holding the JSON literal null, while an empty array
        // passes on as an empty list.
        if (responseResults == null) {
            throw new APINoHitsException("Street view response is null");
        }

        StreetViewLookupResponse slr = new StreetViewLookupResponse();
        slr.setStreetViewResponseResult(responseResults);

        return slr;
    }
}
