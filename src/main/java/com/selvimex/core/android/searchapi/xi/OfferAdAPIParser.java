/*
 * Turns raw JSON bytes into an OfferAdResult using the shared mapper from JsonMapperProvider. Any
 * parse or read failure is reported as an APINoHitsException, so callers handle a single exception
 * type.
 */
package com.selvimex.core.android.searchapi.xi;

import com.selvimex.core.android.searchapi.APINoHitsException;
import com.selvimex.core.android.searchapi.APIParser;
import com.selvimex.core.android.searchapi.xi.ebusiness.model.OfferAdResult;
import com.selvimex.core.android.util.JsonMapperProvider;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

/**
 * A implementation of an OfferAd API Parser.
 */
public class OfferAdAPIParser extends APIParser<OfferAdResult>
{

    /* (non-Javadoc)
     * @see com.selvimex.core.android.searchapi.APIParser#parse(byte[])
     */
    @Override
    public OfferAdResult parse(final byte[] jsonData) throws APINoHitsException
    {
        OfferAdResult offerAdResult = null;

        try
        {
            ObjectMapper mapper = JsonMapperProvider.getMapper();

            offerAdResult = mapper.readValue(jsonData, OfferAdResult.class);
        }
        catch (JsonParseException e)
        {
            // JsonParseException is a subclass of IOException, so this clause catches malformed
            // JSON and the next one catches every other read failure; both lead to the same
            // exception.
            throw new APINoHitsException(e);
        }
        catch (IOException e)
        {
            throw new APINoHitsException(e);
        }

        return offerAdResult;
    }
}
