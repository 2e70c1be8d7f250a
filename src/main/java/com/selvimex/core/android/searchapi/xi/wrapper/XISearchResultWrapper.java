/*
 * Adapts an XI search response to the SearchResultModel interface. The constructor checks the
 * response and its Search section, then picks one active section (geo, white pages or yellow
 * pages) and keeps it next to the full response. count, getListing and getTotalHits read only from
 * that active section. The other counters read each section or the API metadata directly,
 * whichever section is active.
 */
package com.selvimex.core.android.searchapi.xi.wrapper;

import com.selvimex.core.android.util.log.DebugLog;
import com.selvimex.core.android.searchapi.Listing;
import com.selvimex.core.android.searchapi.partnerapi3.model.SearchResultModel;
import com.selvimex.core.android.searchapi.wrapper.MissingAPIPropertyException;
import com.selvimex.core.android.searchapi.xi.ActiveSearchResult;
import com.selvimex.core.android.searchapi.xi.XIInvalidSearchResultException;
import com.selvimex.core.android.searchapi.xi.model.ApiMetaData;
import com.selvimex.core.android.searchapi.xi.model.BaseGeo;
import com.selvimex.core.android.searchapi.xi.model.Search;
import com.selvimex.core.android.searchapi.xi.model.SearchResultMobileFull;
import com.selvimex.core.android.searchapi.xi.model.Wp;
import com.selvimex.core.android.searchapi.xi.model.Yp;

@Deprecated public class XISearchResultWrapper implements SearchResultModel {

	private static final String TAG = "CORE_XI_SEARCH_RESULT_WRAPPER";

	/**
	 * Full response; the metadata counters and getSearchResults read from it.
	 */
	private SearchResultMobileFull mXiSearchResult;
	/**
	 * Chosen once in the constructor and never replaced afterwards.
	 */
	private ActiveSearchResult mActiveSearchResult;

	public XISearchResultWrapper(SearchResultMobileFull searchResultMobileFull)
			throws XIInvalidSearchResultException {
		if (searchResultMobileFull == null) {
			throw new XIInvalidSearchResultException("Search result is null");
		}
		Search search = searchResultMobileFull.getSearch();
		if (search == null) {
			throw new XIInvalidSearchResultException(
					"Search result has no search result tag");
		}
		// getActiveSearchResult may throw, so no wrapper is built when no section can be chosen.
		mActiveSearchResult = getActiveSearchResult(search);
		mXiSearchResult = searchResultMobileFull;
	}

	@Override
	public int count() {
		return mActiveSearchResult.getHits();
	}
	
	public int getTotalNumberOfYpHitsWithoutProximity(){
		// Counts from the API metadata, which do not depend on the current proximity or on the
		// active section.
		return mXiSearchResult.getApiMetaData().getNumberOfYellowHits();
	}
	
	public int getTotalNumberOfWpHitsWithoutProximity(){
		return mXiSearchResult.getApiMetaData().getNumberOfWhiteHits();
	}
	
	public int getTotalNumberOfGeoHitsWithoutProximity(){
		return mXiSearchResult.getApiMetaData().getNumberOfGeoHits();
	}
	
	public int getTotalNumberOfYpHitsInCurrentProximity(){
		// A null anywhere along the Search to Yp chain raises NullPointerException, which is
		// mapped to 0, so a missing section counts as zero hits. The two methods below work the
		// same way.
		try {
			return mXiSearchResult.getSearch().getYp().getTotalHits();
		} catch (NullPointerException e) {
			return 0;
		}
	}
	
	public int getTotalNumberOfWpHitsInCurrentProximity(){
		try {
			return mXiSearchResult.getSearch().getWp().getTotalHits();
		} catch (NullPointerException e) {
			return 0;
		}
	}
	
	public int getTotalNumberOfGeoHitsInCurrentProximity(){
		try {
			return mXiSearchResult.getSearch().getGeo().getTotalHits();
		} catch (NullPointerException e) {
			return 0;
		}
	}

	@Override
	public Listing getListing(int position) {
		// position indexes the active section's feature list and follows the List.get bounds
		// rules. Each element is cast to Listing.
		return (Listing) mActiveSearchResult.getFeatures().get(position);
	}

	@Override
	public int getTotalHits() {
		return mActiveSearchResult.getTotalHits();
	}

	/**
	 * Chooses by hit count. With geo 0, wp 3, yp 5 the white pages section wins; with geo 2 the
	 * geo section wins whatever the others hold. When neither geo nor wp has hits, the yellow
	 * pages section is returned even with zero hits. If that section is null, this throws, even
	 * when a geo or wp section exists with zero hits.
	 */
	private static ActiveSearchResult getActiveSearchResult(Search search)
			throws XIInvalidSearchResultException {
		DebugLog.logDebug(TAG, "getActiveSearchResult()");
		BaseGeo geoResult = search.getGeo();
		Wp wpResult = search.getWp();
		Yp ypResult = search.getYp();
		int geoHits = 0;
		int wpHits = 0;
		int ypHits = 0;
		if (geoResult != null) {
			geoHits = geoResult.getHits();
		}
		if (wpResult != null) {
			wpHits = wpResult.getHits();
		}
		if (ypResult != null) {
			ypHits = ypResult.getHits();
		}
		// geo hits win over white pages hits, which win over yellow pages
		ActiveSearchResult activeSearchResult = ypResult;
		if (geoHits > 0) {
			activeSearchResult = geoResult;
		} else if (wpHits > 0) {
			activeSearchResult = wpResult;
		}
		if (activeSearchResult == null) {
			throw new XIInvalidSearchResultException(
					"no active search result");
		}
		return activeSearchResult;
	}
	
	public SearchResultMobileFull getSearchResults(){
		return mXiSearchResult;
	}
	
	/**
	 * Only null is treated as missing here, so an empty geoSearchWord is returned unchanged.
	 */
	public String getAPIReturnedGeoArea() throws MissingAPIPropertyException{
		ApiMetaData api = mXiSearchResult.getApiMetaData();
		if(api == null){
			throw new MissingAPIPropertyException("XI api didn't return a meta data field");
		}
		
		String searchArea = api.getGeoSearchWord();
		if(searchArea == null){
			throw new MissingAPIPropertyException("XI api didn't return a geoSearchWord field");
		}
		
		return searchArea;
	}

}
