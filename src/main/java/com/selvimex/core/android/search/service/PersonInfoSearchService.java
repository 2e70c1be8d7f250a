/*
 * Fetches basic person information for one id. The static starter puts the id on an intent,
 * performRequest builds a person-info lookup with a person URL parser and parser, and
 * onLookupResult keeps the response so getPersonModel can wrap it. The response is held until
 * clearResults drops it, and only its first record is exposed.
 */
package com.selvimex.core.android.search.service;

import android.content.Context;
import android.content.Intent;

import com.core.app.R;
import com.selvimex.core.android.searchapi.BaseAPILookup;
import com.selvimex.core.android.searchapi.partnerapi3.PartnerAPI3ParserPerson;
import com.selvimex.core.android.searchapi.partnerapi3.PartnerAPIPersonInfoLookupImplementation;
import com.selvimex.core.android.searchapi.partnerapi3.PersonModelGUIWrapper;
import com.selvimex.core.android.searchapi.partnerapi3.model.SearchResultModel;
import com.selvimex.core.android.searchapi.partnerapi3.model.person.basic.Record;
import com.selvimex.core.android.searchapi.partnerapi3.model.person.basic.SearchResultPersonBasic;
import com.selvimex.core.android.searchapi.partnerapi3.url.parser.URLParserPerson;

/**
 * Service to do Person info searches
 *
 */
public class PersonInfoSearchService extends NonPaginatedSearchService<PersonInfoSearchService> {

	/**
	 * Starts a new search for the specified PERSON ID 
	 * 
	 * @param personId
	 * @param context
	 */
	public static void startPersonInfoSearch(String personId, Context context) {
		// The id is the only extra set here; the search term given to the lookup comes from
		// getSearchTerm.
		Intent intent = new Intent(context, PersonInfoSearchService.class);

		SearchParameters.setSelvimexId(intent, personId);

		context.startService(intent);
	}

	/**
	 * Set only by a successful lookup and cleared by clearResults.
	 */
	private SearchResultPersonBasic result;

	@Override
	public void clearResults() {
		result = null;
	}

	/**
	 * Returns only the first record!
	 * 
	 * @return a basic Gui wrapper for the person info (@see PersonModelGUIWrapper)
	 * 
	 *  @throws SearchException if something went wrong with the search
	 */
	public PersonModelGUIWrapper getPersonModel() throws SearchException {
		if(result == null) {
			throw new SearchException("No result (mPersonInfoResult was null)");
		}

		Record[] records = result.getRecords();

		// An empty records array is treated the same as a missing one.
		if(records == null || records.length <= 0) {
			throw new SearchException("No records, records was null or had 0 elements");
		}

		Record firstRecord = records[0];

		return new PersonModelGUIWrapper(firstRecord);
	}

	private PartnerAPIPersonInfoLookupImplementation createLookup() {
		PartnerAPIPersonInfoLookupImplementation lookup = new PartnerAPIPersonInfoLookupImplementation(
				getApplicationContext(), getNetworkManager(), this);

		lookup.setURLParser(new URLParserPerson(
				getSettings(), getString(R.string.appCode)));

		PartnerAPI3ParserPerson parser = new PartnerAPI3ParserPerson();

		lookup.setAPIParser(parser);

		// Kept in the inherited lookup field as well as returned to the caller.
		this.lookup = lookup;

		return lookup;
	}

	@Override
	protected void performRequest() {
		PartnerAPIPersonInfoLookupImplementation lookup = createLookup();

		lookup.setSearchTerm(getSearchTerm());
		lookup.setId(getPersonId());

		lookup.lookup();
	}

	@Override
	protected void onLookupResult(BaseAPILookup<? extends SearchResultModel> lookup) {
		// A failed lookup leaves result as it was, which is null after clearResults.
		if(lookup.isSuccessful()) {
			result = ((PartnerAPIPersonInfoLookupImplementation) lookup).getResponse();
		}
	}

	private String getPersonId() {
		return SearchParameters.getSelvimexId(intent);
	}
	
	@Override
	protected String getActionName() {
		return PersonInfoSearchService.class.getCanonicalName();
	}
}
