/*
 * Parses a mobile full JSON response into a SearchResultMobileFull, wraps it in an
 * XISearchResultWrapper and returns that wrapper as the SearchResultModel. Deserialization errors,
 * XIInvalidSearchResultException raised while wrapping or counting hits, and a response with zero
 * total hits are all reported as APINoHitsException. A caller therefore gets either a wrapper with
 * at least one hit or that exception.
 */
package com.selvimex.core.android.searchapi.xi;

import com.selvimex.core.android.searchapi.APINoHitsException;
import com.selvimex.core.android.searchapi.APIParser;
import com.selvimex.core.android.searchapi.partnerapi3.model.SearchResultModel;
import com.selvimex.core.android.searchapi.xi.model.SearchResultMobileFull;
import com.selvimex.core.android.searchapi.xi.wrapper.XISearchResultWrapper;
import com.selvimex.core.android.util.JsonMapperProvider;
import com.selvimex.core.android.util.log.DebugLog;
import com.fasterxml.jackson.core.JsonParseException;

import java.io.IOException;

/**
 * <p>
 * An implementation of a XI mobile full response parser.
 * </p>
 */
public class XIApiParserMobileFull extends APIParser<SearchResultModel>
{

    public static final String TAG = "CORE_XI_API_PARSER_MOBIL_FULL";
    
    /**
     * <p>
     * Parse the XI mobile full json response
     * </p>
     * 
     * @inheritDoc
     */
    @Override
    public SearchResultModel parse(byte[] jsonData) throws APINoHitsException
    {
        XISearchResultWrapper searchResult = null;
        
        try
        {
            DebugLog.logDebug(TAG, 
                              "Parsing XI Mobile full response");
                
            SearchResultMobileFull searchResultMobileFull = null;

            searchResultMobileFull = JsonMapperProvider
                                                .getMapper()
                                                .readValue(jsonData, SearchResultMobileFull.class);
            // The wrapper, not the raw model, is what the caller receives, so the hit count and
            // every other value are read through the wrapper.
            searchResult = new XISearchResultWrapper(searchResultMobileFull);
            
            // A response that parses without error but reports 0 total hits still counts as a
            // failure. The message takes the geo search word from the response's API metadata.
            if (searchResult.getTotalHits() == 0)
            {
                throw new APINoHitsException("No hits for "+searchResultMobileFull.getApiMetaData().getGeoSearchWord()+" found in geo or yp or wp index.");
            }
        }
        catch (JsonParseException e)
        {
            throw new APINoHitsException(e);
        }
        catch (IOException e)
        {
            throw new APINoHitsException(e);
        }
        catch (XIInvalidSearchResultException e)
        {
            throw new APINoHitsException(e);
        }
        
        return searchResult;
    }
}
