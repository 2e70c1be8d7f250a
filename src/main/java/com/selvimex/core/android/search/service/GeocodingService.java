/*
 * Paginated geocoding search. startGeocoding writes the phrase, page size and page into the
 * caller's intent and starts the service. When the base class reports a page ready, a new
 * GetAPIGeocodeLookup is created from settings, the app code and the geocode country, configured
 * for that page and started. Each successful lookup adds its response, and then both lists are
 * passed to addAllListings; clearResults empties responses, locations and loaded pages.
 */
package com.selvimex.core.android.search.service;

import android.content.Context;
import android.content.Intent;

import com.core.resources.R;
import com.selvimex.core.android.searchapi.BaseAPILookup;
import com.selvimex.core.android.searchapi.getapi.geocoding.GetAPIGeocodeLookup;
import com.selvimex.core.android.searchapi.getapi.geocoding.GetAPIGeocodeURLParser;
import com.selvimex.core.android.searchapi.getapi.model.GeocodingResponse;
import com.selvimex.core.android.searchapi.getapi.model.Location;
import com.selvimex.core.android.searchapi.partnerapi3.model.SearchResultModel;

import java.util.List;
import java.util.Vector;

public class GeocodingService extends PaginatedSearchService<GeocodingService> {

	private List<GeocodingResponse> geocodingResponses;
	private List<Location> locations;

	@Override
	public void onCreate() {
		super.onCreate();
		geocodingResponses = new Vector<GeocodingResponse>();
		locations = new Vector<Location>();
	}

	public static void startGeocoding(Intent intent, Context caller,
			String searchString, int itemsPerPage, int page) {
		SearchParameters.setSearchPhrase(intent, searchString);
		SearchParameters.setItemsPerPage(intent, itemsPerPage);
		SearchParameters.setPageCount(intent, page);
		caller.startService(intent);
	}

	@Override
	public void clearResults() {
		geocodingResponses.clear();
		locations.clear();
		loadedPages.clear();
	}

	private GetAPIGeocodeLookup startPageRequest() {
		// Kept in the inherited lookup field, so abortRequest can abort this lookup.
		lookup = new GetAPIGeocodeLookup(this.getNetworkManager(), this,
				new GetAPIGeocodeURLParser(getSettings(),
				getString(R.string.appCode),
				getString(R.string.geocode_country)));
		return (GetAPIGeocodeLookup) lookup;
	}

	@Override
	protected void onPageReady(int page) {
		GetAPIGeocodeLookup lookup = startPageRequest();
		// The page is set on the lookup before it starts.
		configureLookup(lookup, page);
		lookup.lookup();
	}
	
	@Override
	protected void onLookupResult(BaseAPILookup<? extends SearchResultModel> lookup) {
		// A failed lookup adds nothing here; the base class still delivers the result with its
		// error flags.
		if (lookup.isSuccessful()) {
			GetAPIGeocodeLookup geocodingLookup = (GetAPIGeocodeLookup) lookup;
			geocodingResponses.add(geocodingLookup.getResponse());
			addAllListings(locations, geocodingResponses);
		}
	}

	public List<Location> getLocations() {
		return locations;
	}
	
	@Override
	protected boolean matchesSearch(Intent searchIntent) {
		// Match is decided by the inherited isSameSearch check.
		return super.isSameSearch(searchIntent);
	}

	@Override
	protected String getActionName() {
		return "com.selvimex.core.android.search.GEOCODING_SEARCH";
	}
}
