/*
 * Queues XI searches as Android service starts and, once the service runs, turns the intent's
 * extras into an XI request URL and adds database details to the result broadcast. Static starters
 * fill an intent through SearchParameters and putSearchExtras, and startChecked rejects a blank
 * phrase before starting the service. continueSearch reuses an earlier intent to fetch the next
 * page. Each start creates the persistor and query helper, onTimeout builds the parser and URL
 * from the current intent, and onBroadcastPrepared copies the stored search word, display type and
 * zoom onto the outgoing broadcast.
 */
package com.selvimex.core.android.search.service;

import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.core.app.R;
import com.selvimex.core.android.searchapi.orm.CoreSearchDatabaseHelper;
import com.selvimex.core.android.searchapi.orm.CoreSearchQueryHelper;
import com.selvimex.core.android.searchapi.orm.model.CoreSearchMetaData;
import com.selvimex.core.android.searchapi.orm.model.CoreSearchResult;
import com.selvimex.core.android.searchapi.orm.model.CoreSearchResult.DisplayType;
import com.selvimex.core.android.searchapi.xi.XIApiParserMobileFullModel;
import com.selvimex.core.android.searchapi.xi.XISearchResultPersistor;
import com.selvimex.core.android.searchapi.xi.model.SearchResultMobileFull;
import com.selvimex.core.android.searchapi.xi.url.XIUrlParser;
import com.selvimex.core.android.util.StringUtils;
import com.selvimex.core.android.util.log.DebugLog;

import java.sql.SQLException;

public class PersistingXISearchService extends PersistingSearchService<SearchResultMobileFull, CoreSearchDatabaseHelper> {

	/**
	 * Replaced with a new parser on every onTimeout call, built from the current settings.
	 */
	private XIUrlParser urlParser;
	/**
	 * Obtained in onStartCommand and closed in onDestroy; onBroadcastPrepared reads metadata
	 * through it.
	 */
	private CoreSearchQueryHelper queryHelper;
	/**
	 * Created on first use by getDatabaseHelper and closed in onDestroy only if it was created.
	 */
	protected CoreSearchDatabaseHelper databaseHelper;

	public static void searchWithDisplayType(Context context, String query, Location location, DisplayType displayType) {
		// Starts a non-initial search with an empty relevance level, one item per page, zoom level
		// 4 and the FIRST phase.
		startSearch(context, false, query, "", 1, location, displayType, 4, SearchParameters.SearchPhase.FIRST);
	}
	
	/**
	 * The pageCount argument is stored as items per page. The page position always starts at 0,
	 * and only continueSearch advances it. Each starter writes its own yp type: 0 here, 1 for
	 * category searches, 2 for proximity and 3 for expanding the current search.
	 */
	public static void startSearch(Context context, boolean initialSearch, String searchPhrase, String relevanceLevel, int pageCount, Location location, DisplayType displayType, int zoomLevel, SearchParameters.SearchPhase phase) {
		DebugLog.logDebug("CORE_PERSISTING_XI_SEARCH_SERVICE", "XISearchService search() called with searchTerm = " + searchPhrase);
		
		// A bare intent; startSearchService sets the target class and action later.
		Intent intent = new Intent();
		SearchParameters.setInitialSearch(intent, initialSearch);
		putSearchExtras(intent, searchPhrase, relevanceLevel, pageCount, 0, location, displayType, null, zoomLevel, true, phase);
		SearchParameters.setYpType(intent, 0);

		// True only for DisplayType.WEBSHOP; any other type, including null, stores false.
		SearchParameters.setWebshopSearch(intent, DisplayType.WEBSHOP == displayType);

		startSearchService(context, intent);
	}

	/**
	 * Unlike the other starters this skips putSearchExtras, so relevance, page position, display
	 * type, geo area, zoom, auto expand and phase stay unset on the intent, and getDisplayType
	 * then reads UNKNOWN.
	 */
	public static void startCategorySearch(Context context, String searchPhrase, String headingCode, int pageCount, Location location) {
		DebugLog.logDebug("CORE_PERSISTING_XI_SEARCH_SERVICE", "XISearchService categorySearch() called with searchTerm = " + searchPhrase);

		Intent intent = new Intent();
		SearchParameters.setInitialSearch(intent, true);
		SearchParameters.setSearchPhrase(intent, searchPhrase);
		SearchParameters.setHeadingCode(intent, headingCode);
		SearchParameters.setItemsPerPage(intent, pageCount);
		SearchParameters.setLocation(intent, location);
		SearchParameters.setYpType(intent, 1);

		startSearchService(context, intent);
	}
	
	@Deprecated
	public static void startDeprecatedCategorySearch(Context context, String searchPhrase, String relevanceLevel, int pageCount, Location location, SearchParameters.SearchPhase phase, int zoomLevel) {
		DebugLog.logDebug("CORE_PERSISTING_XI_SEARCH_SERVICE", "XISearchService categorySearch() called with searchTerm = " + searchPhrase);

		Intent intent = new Intent();
		SearchParameters.setInitialSearch(intent, true);
		putSearchExtras(intent, searchPhrase, relevanceLevel, pageCount, 0, location, DisplayType.YP, null, zoomLevel, true, phase);
		SearchParameters.setYpType(intent, 1);

		startSearchService(context, intent);
	}

	public static void startProximitySearch(Context context, String searchPhrase, String relevanceLevel, int pageCount, Location location, String searchArea, int zoomLevel, SearchParameters.SearchPhase phase, boolean autoExpand) {
		DebugLog.logDebug("CORE_PERSISTING_XI_SEARCH_SERVICE", "XISearchService proximitySearch() called with searchTerm = " + searchPhrase);

		Intent intent = new Intent();
		SearchParameters.setInitialSearch(intent, true);
		// searchArea is stored as the geo area and autoExpand is passed through as given.
		putSearchExtras(intent, searchPhrase, relevanceLevel, pageCount, 0, location, DisplayType.YP, searchArea, zoomLevel, autoExpand, phase);
		SearchParameters.setYpType(intent, 2);

		startSearchService(context, intent);
	}

	public static void startExpandCurrentSearch(Context context, String searchPhrase, String relevanceLevel, int pageCount, Location location, String searchArea, int zoomLevel, SearchParameters.SearchPhase phase, boolean mapSearch) {
		DebugLog.logDebug("CORE_PERSISTING_XI_SEARCH_SERVICE", "XISearchService expandCurrentSearch() called with searchTerm = " + searchPhrase);
		
		Intent intent = new Intent();
		// No initial-search flag is set here, and auto expand is always false; mapSearch is the
		// only extra this starter adds.
		putSearchExtras(intent, searchPhrase, relevanceLevel, pageCount, 0, location, DisplayType.YP, searchArea, zoomLevel, false, phase);
		SearchParameters.setYpType(intent, 3);
		SearchParameters.setMapSearch(intent, mapSearch);
		
		startSearchService(context, intent);
	}
	
	/**
	 * Expects the intent of an earlier search with all its extras; only the initial flag, page
	 * index and phase change. Example: with 20 items per page, index 0 gives offset 0, and after
	 * one call index 1 gives offset 20.
	 */
	public static void continueSearch(Context context, Intent intent) {
		DebugLog.logDebug("CORE_PERSISTING_XI_SEARCH_SERVICE", "PersistingXISearchService continueSearch() called");

		SearchParameters.setInitialSearch(intent, false);
		SearchParameters.setPageCount(intent, SearchParameters.getPageCount(intent) + 1);
		SearchParameters.setPhase(intent, SearchParameters.SearchPhase.MOVE);
		
		startSearchService(context, intent);
	}

	public static void startSearchService(Context context, Intent intent) {
		// The action set here is the same string getAction returns for the result broadcasts.
		intent.setClass(context, PersistingXISearchService.class);
		intent.setAction("com.selvimex.core.android.searchapi.xi.PersistingXISearchServiceBroadcastAction");

		startChecked(context, intent);
	}

	public static void cancelSearch(Context context) {
		// The cancel intent carries no search phrase, so it gets past the blank-phrase check in
		// startChecked only through isCancelRequest.
		Intent intent = new Intent(context, PersistingXISearchService.class);
		intent.setAction("com.selvimex.core.android.search.service.CancelRequest");
		intent.setClass(context, PersistingXISearchService.class);
		
		startChecked(context, intent);
	}

	public static void putSearchExtras(
			Intent intent, String searchPhrase, String relevanceLevel, int pageCount, int position,
			Location location, DisplayType displayType, String searchArea, int zoomLevel, boolean autoExpand, SearchParameters.SearchPhase phase) {
		SearchParameters.setSearchPhrase(intent, searchPhrase);
		SearchParameters.setRelevanceLevel(intent, relevanceLevel);
		SearchParameters.setItemsPerPage(intent, pageCount);
		// position becomes the page index that getCurrentOffset multiplies by items per page.
		SearchParameters.setPageCount(intent, position);
		SearchParameters.setLocation(intent, location);
		// Display type is written through DisplayType's own intent helper, which getDisplayType
		// reads back.
		DisplayType.setDisplayTypeOnIntent(intent, displayType);
		SearchParameters.setGeoArea(intent, searchArea);
		SearchParameters.setZoomLevel(intent, zoomLevel);
		SearchParameters.setAutoExpand(intent, autoExpand);
		SearchParameters.setPhase(intent, phase);
	}

	public static void startChecked(Context context, Intent intent) {
		// Fails fast on a null or blank phrase for every non-cancel start, before the service is
		// started.
		if(!isCancelRequest(intent) && StringUtils.isBlank(SearchParameters.getSearchPhrase(intent))) {
			throw new RuntimeException("cant start PersistingXISearchService with empty search word");
		}
		// Every intent sent through here carries the sec_flag extra.
		intent.putExtra("sec_flag", "sec_flag");

		context.startService(intent);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A new persistor and query helper are created on every start command, before the base
		// class handles the intent.
		persistor = new XISearchResultPersistor(this, getDatabaseHelper());
		queryHelper = CoreSearchQueryHelper.getQueryHelper(this);
		
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if(databaseHelper != null) {
			databaseHelper.close();
		}
		queryHelper.close();
	}

	@Override
	protected void onTimeout() {
		urlParser = new XIUrlParser(getSettings(), getString(R.string.appCode), false);
		parser = new XIApiParserMobileFullModel();
		
		// Stays null when the intent has no location; otherwise it holds longitude first, then
		// latitude.
		double[] geopoint = null;
		if (hasLocation()) {
			geopoint = new double[]{
					getLocation().getLongitude(),
					getLocation().getLatitude()
			};
		}
		
		// The offset is items per page times page index; for example, 10 per page at index 3 asks
		// for results from item 30.
		String url = urlParser.getURL(
				getSearchPhrase(),
				getDisplayType(),
				getRelevanceLevel(),
				geopoint,
				getCurrentOffset(),
				getItemsPerPage(),
				getSearchArea(),
				getZoomLevel(),
				isAutoExpand(),
				getPhase(),
				getAdjustedPixels(),
				getViewPixels(),
				getHeadingCode()
		);
		
		startRequest(url);
	}
	
	public DisplayType getDisplayType() {
		// Falls back to UNKNOWN when the intent carries no display type, as after
		// startCategorySearch.
		return DisplayType.getDisplayTypeFromIntent(currentIntent, DisplayType.UNKNOWN);
	}
	
	public String getSearchPhrase() {
		return getSearchPhraseFrom(currentIntent);
	}

	private static String getSearchPhraseFrom(Intent intent) {
		return SearchParameters.getSearchPhrase(intent);
	}

	private int getCurrentOffset() {
		// The offset is counted in items, not pages.
		return getOffset(SearchParameters.getPageCount(currentIntent));
	}

	private int getOffset(int page) {
		return getItemsPerPage() * page;
	}

	protected int getItemsPerPage() {
		return getItemsPerPage(currentIntent);
	}

	protected static int getItemsPerPage(Intent intent) {
		return SearchParameters.getItemsPerPage(intent);
	}

	protected Location getLocation() {
		return SearchParameters.getLocation(currentIntent);
	}

	private String getRelevanceLevel() {
		return SearchParameters.getRelevanceLevel(currentIntent);
	}

	public String getSearchArea() {
		return SearchParameters.getGeoArea(currentIntent);
	}

	protected int getZoomLevel() {
		return SearchParameters.getZoomLevel(currentIntent);
	}

	protected SearchParameters.SearchPhase getPhase() {
		return SearchParameters.getPhase(currentIntent);
	}

	protected boolean isAutoExpand() {
		return SearchParameters.isAutoExpand(currentIntent);
	}

	protected int[] getViewPixels() {
		return SearchParameters.getViewPixels(currentIntent);
	}

	protected int[] getAdjustedPixels() {
		return SearchParameters.getAdjustedPixels(currentIntent);
	}

	public String getHeadingCode() {
		return SearchParameters.getHeadingCode(currentIntent);
	}

	private boolean hasLocation() {
		return getLocation() != null;
	}
	
	// Steps one or two levels out from the API's zoom, else from the stored zoom, else uses the minimum
	public static int computeZoom(int storedZoom, int apiZoom, int min, int max) {
		// Examples with min 5: apiZoom 15 gives 13, apiZoom 10 gives 9, apiZoom 5 with storedZoom
		// 14 gives 12, and both at or below 5 give 5. max is only logged.
		int zoomToUse;
		if (apiZoom > min) {
			if (apiZoom > 13) {
				zoomToUse = apiZoom - 2;
			} else {
				zoomToUse = apiZoom - 1;
			}
		} else if (storedZoom > min) {
			if (storedZoom > 13) {
				zoomToUse = storedZoom - 2;
			} else {
				zoomToUse = storedZoom - 1;
			}
		} else {
			zoomToUse = min;
		}
		
		DebugLog.logDebug(
				"CORE_PERSISTING_XI_SEARCH_SERVICE", 
				"stored zoom: " + storedZoom +
				"\napi returned zoom: " + apiZoom + 
				"\nmin zoom: " + min + 
				"\nmax zoom: " + max +
				"\nzoom to use: " + zoomToUse);
		
		return zoomToUse;
	}

	private CoreSearchDatabaseHelper getDatabaseHelper() {
		// Lazy, so onStartCommand and onBroadcastPrepared share one helper per service instance.
		if(databaseHelper == null) {
			databaseHelper = CoreSearchDatabaseHelper.getHelper(this);
		}

		return databaseHelper;
	}
	
	@Override
	protected void onBroadcastPrepared(Intent currentBroadcastIntent) {
		// Only broadcasts with no error and a search state other than 2 get extra details; the
		// rest go out unchanged.
		if(!SearchStateExtras.hasAnyError(currentBroadcastIntent)) {
			if(2 != SearchStateExtras.getSearchState(currentBroadcastIntent)) {
				long searchResultId = SearchParameters.getSearchResultId(currentBroadcastIntent);
				try {
					// The result and its metadata are both keyed by the search result id on the
					// broadcast, and the metadata is refreshed from its DAO before use.
					CoreSearchResult result = getDatabaseHelper().getCoreSearchResultDao().queryForId(searchResultId);
					CoreSearchMetaData metaData = queryHelper.getMetaDataForSearchResult(searchResultId);
					getDatabaseHelper().getCoreSearchMetaDataDao().refresh(metaData);

					applySearchWord(metaData, currentBroadcastIntent);
					applyDisplayType(result, currentBroadcastIntent);
					applyZoom(metaData, currentBroadcastIntent);
				} catch (SQLException e) {
					DebugLog.logError("CORE_PERSISTING_XI_SEARCH_SERVICE", e.getMessage());
				}
			}
		}
	}

	private static void applySearchWord(CoreSearchMetaData metaData, Intent intent) {
		SearchParameters.setSearchWord(intent, metaData.getSearchWord());
	}
	
	private static void applyDisplayType(CoreSearchResult searchResult, Intent intent) {
		DisplayType.setDisplayTypeOnIntent(intent, searchResult.getDisplayType());
	}
	
	private static void applyZoom(CoreSearchMetaData metaData, Intent intent) {
		int zoom = metaData.getZoom();
		// A stored zoom of 0 or less leaves the zoom level already on the intent in place.
		if (zoom > 0) {
			SearchParameters.setZoomLevel(intent, zoom);
		}
	}

	@Override
	protected String getAction() {
		return "com.selvimex.core.android.searchapi.xi.PersistingXISearchServiceBroadcastAction";
	}
}
