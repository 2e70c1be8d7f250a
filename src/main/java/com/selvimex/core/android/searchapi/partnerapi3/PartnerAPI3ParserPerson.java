/*
 * Turns a raw person search response into a SearchResultPersonBasic using the shared JSON mapper,
 * and reports every failure as APINoHitsException: a zero count, a missing or empty records array,
 * and any parse, mapping or read error.
 */
package com.selvimex.core.android.searchapi.partnerapi3;

import com.selvimex.core.android.util.JsonMapperProvider;
import com.selvimex.core.android.searchapi.APINoHitsException;
import com.selvimex.core.android.searchapi.APIParser;
import com.selvimex.core.android.searchapi.partnerapi3.model.SearchResultModel;
import com.selvimex.core.android.searchapi.partnerapi3.model.person.basic.Record;
import com.selvimex.core.android.searchapi.partnerapi3.model.person.basic.SearchResultPersonBasic;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;

public class PartnerAPI3ParserPerson extends APIParser<SearchResultModel> {
	@Override
	public SearchResultPersonBasic parse(byte[] response) throws APINoHitsException {
		try {
			SearchResultPersonBasic searchResultPerson = JsonMapperProvider.getMapper().readValue(response, SearchResultPersonBasic.class);
			// Both checks are needed, because a non-zero count does not guarantee that any records
			// were delivered.
			if (searchResultPerson.count() == 0) {
				throw new APINoHitsException("No hits found in WP for number");
			}
			Record[] records = searchResultPerson.getRecords();			
			if (records == null || records.length == 0){
				throw new APINoHitsException("No hits found in WP");
			}
			return searchResultPerson;
		} catch (JsonParseException e) {
			throw new APINoHitsException(e); 
		} catch (JsonMappingException e) {
			throw new APINoHitsException(e); 
		} catch (IOException e) {
			throw new APINoHitsException(e); 
		}
	}
}
