/*
 * Deserializes the mobile full JSON response into the raw SearchResultMobileFull model with the
 * shared mapper, without wrapping it or checking hits. Any parse or read error becomes an
 * APINoHitsException.
 */
package com.selvimex.core.android.searchapi.xi;

import com.selvimex.core.android.searchapi.APINoHitsException;
import com.selvimex.core.android.searchapi.APIParser;
import com.selvimex.core.android.searchapi.xi.model.SearchResultMobileFull;
import com.selvimex.core.android.util.JsonMapperProvider;
import com.fasterxml.jackson.core.JsonParseException;

import java.io.IOException;

/**
 * <p>
 * An implementation of a XI mobile full response parser.
 * </p>
 */
public class XIApiParserMobileFullModel extends APIParser<SearchResultMobileFull>
{
    @Override
    public SearchResultMobileFull parse(byte[] jsonData) throws APINoHitsException
    {
        SearchResultMobileFull searchResultMobileFull = null;

        try
        {
            // Unlike XIApiParserMobileFull, a result with zero hits is returned as is, so the
            // caller must check the hit count itself.
            searchResultMobileFull = JsonMapperProvider
                                                .getMapper()
                                                .readValue(jsonData, SearchResultMobileFull.class);
        }
        catch (JsonParseException e)
        {
            throw new APINoHitsException(e);
        }
        catch (IOException e)
        {
            throw new APINoHitsException(e);
        }
        
        return searchResultMobileFull;
    }
}
