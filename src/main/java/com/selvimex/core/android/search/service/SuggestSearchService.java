/*
 * Fetches search suggestions for a search term through a started service. startSearch puts the
 * phrase into an intent, and cancelSearch sends an intent whose action the base SearchService
 * treats as a cancel request. onCreate seeds an empty SuggestResponse, so getResponse is non-null
 * until clearResults sets it to null. A successful lookup replaces the response, and a failed one
 * leaves it unchanged.
 */
package com.selvimex.core.android.search.service;

import android.content.Context;
import android.content.Intent;

import com.core.resources.R;
import com.selvimex.core.android.searchapi.BaseAPILookup;
import com.selvimex.core.android.searchapi.suggest.SuggestAPILookup;
import com.selvimex.core.android.searchapi.suggest.SuggestURLParser;
import com.selvimex.core.android.searchapi.suggest.model.SuggestResponse;

public class SuggestSearchService extends NonPaginatedSearchService<SuggestSearchService> {

	private SuggestResponse response;

	@Override
	public void onCreate() {
		super.onCreate();
		// Seeds an empty response, so getResponse returns non-null on a fresh service before any
		// lookup finishes.
		setResponse(new SuggestResponse());
	}

	/**
	 * Does not set a target class, so the intent must already name this service, as it does in
	 * both helpers below.
	 */
	public static void startIntent(Intent intent, Context context) {
		context.startService(intent);
	}

	public static void startSearch(Context context, String searchTerm){
		Intent intent = new Intent(context,SuggestSearchService.class);
		SearchParameters.setSearchPhrase(intent, searchTerm);
		startIntent(intent, context);
	}

	public static void cancelSearch(Context context){
		Intent intent = new Intent(context,SuggestSearchService.class);
		// This action string matches the one SearchService.isCancelRequest checks, so the service
		// clears its pending queue instead of queuing a search.
		intent.setAction("com.selvimex.core.android.search.service.CancelRequest");
		startIntent(intent, context);
	}

	@Override
	public void clearResults() {
		// After this call getResponse returns null, unlike on a freshly created service.
		response = null;
	}

	@Override
	protected void performRequest() {
		SuggestAPILookup lookup = createLookup();
		lookup.setSearchTerm(getSearchTerm());
		lookup.lookup();
	}

	@Override
	protected void onLookupResult(BaseAPILookup<?> lookup) {
		// A failed lookup keeps the previous response.
		if (lookup.isSuccessful()) {
			response = ((SuggestAPILookup) lookup).getResponse();
		}
	}

	private SuggestAPILookup createLookup() {
		// Stores the lookup in the inherited lookup field as well as returning it typed.
		lookup = new SuggestAPILookup(getNetworkManager(), this, new SuggestURLParser(
				getSettings(), getString(R.string.appCode)));
		return (SuggestAPILookup) lookup;
	}

	@Override
	protected String getActionName() {
		return "com.selvimex.core.android.search.service.SuggestSearchService.SUGGEST_SEARCH";
	}

	public SuggestResponse getResponse() {
		return response;
	}

	public void setResponse(SuggestResponse response) {
		this.response = response;
	}

}
