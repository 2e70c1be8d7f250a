/*
 * Static accessors that store search options as Intent extras under fixed keys, so that a caller
 * and a service can share them without a common object. Each getter reads the same key string its
 * setter writes, and a mismatch in either string would silently yield the default. Missing values
 * fall back to per-key defaults: 0 for ints and longs, null for strings and arrays, and false or
 * true for booleans depending on the key. The remove helpers let a reused intent return to the
 * unset state.
 */
package com.selvimex.core.android.search.service;

import android.content.Intent;
import android.location.Location;

import com.selvimex.core.android.util.StringUtils;

/**
 * This class is used to define different parameters that can be in an intent
 * describing a search
 */
public class SearchParameters {

	public enum SearchPhase {
		FIRST, MOVE
	}

	/**
	 * Stores the enum constant's name so that getPhase can rebuild it with valueOf.
	 */
	public static void setPhase(Intent intent, SearchPhase phase){
		intent.putExtra("com.selvimex.core.android.search.service.SearchParameters.PHASE_VALUE_KEY", phase.name());
	}

	public static SearchPhase getPhase(Intent intent){
		String phase = intent.getStringExtra("com.selvimex.core.android.search.service.SearchParameters.PHASE_VALUE_KEY");
		// A missing or blank value yields FIRST, while a non-blank string that names no constant
		// makes valueOf throw IllegalArgumentException.
		return !StringUtils.isBlank(phase) ? SearchPhase.valueOf(phase) : SearchPhase.FIRST;
	}

	public static void setAutoExpand(Intent intent, boolean autoExpand){
		intent.putExtra("com.selvimex.core.android.search.service.SearchParameters.AUTO_EXPAND_KEY", autoExpand);
	}

	public static boolean isAutoExpand(Intent intent){
		// Defaults to true when the extra is absent, so auto-expand is on unless it is explicitly
		// disabled.
		return intent.getBooleanExtra("com.selvimex.core.android.search.service.SearchParameters.AUTO_EXPAND_KEY", true);
	}

	public static void setZoomLevel(Intent intent, int zoomLevel){
		intent.putExtra("com.selvimex.core.android.search.service.SearchParameters.ZOOM_LEVEL_KEY", zoomLevel);
	}

	public static int getZoomLevel(Intent intent){
		// Returns 0 when the extra is absent, so a stored zoom of 0 cannot be told apart from an
		// unset one.
		return intent.getIntExtra("com.selvimex.core.android.search.service.SearchParameters.ZOOM_LEVEL_KEY", 0);
	}

	public static void setGeoArea(Intent intent, String geoArea){
		intent.putExtra("com.selvimex.core.android.search.service.GEO_AREA_KEY", geoArea);
	}

	/**
	 * After this call getGeoArea returns null on the same intent.
	 */
	public static void removeGeoArea(Intent intent){
		intent.removeExtra("com.selvimex.core.android.search.service.GEO_AREA_KEY");
	}

	public static String getGeoArea(Intent intent){
		return intent.getStringExtra("com.selvimex.core.android.search.service.GEO_AREA_KEY");
	}

	public static void setSearchPhrase(Intent intent, String phrase){
		intent.putExtra("com.selvimex.core.android.search.service.SEARCH_PHRASE_KEY", phrase);
	}

	public static String getSearchPhrase(Intent intent){
		// Returns null when no phrase was set.
		return intent.getStringExtra("com.selvimex.core.android.search.service.SEARCH_PHRASE_KEY");
	}

	public static void setSearchWord(Intent intent, String word){
		intent.putExtra("com.selvimex.core.android.search.service.SEARCH_WORD_KEY", word);
	}

	public static String getSearchWord(Intent intent){
		return intent.getStringExtra("com.selvimex.core.android.search.service.SEARCH_WORD_KEY");
	}

	public static void setRelevanceLevel(Intent intent, String level){
		intent.putExtra("com.selvimex.core.android.search.service.RELEVANCE_LEVEL_KEY", level);
	}

	public static String getRelevanceLevel(Intent intent){
		return intent.getStringExtra("com.selvimex.core.android.search.service.RELEVANCE_LEVEL_KEY");
	}

	public static void setSelvimexId(Intent intent, String selvimexId){
		intent.putExtra("com.selvimex.core.android.search.service.SELVIMEX_ID_KEY", selvimexId);
	}

	public static String getSelvimexId(Intent intent){
		return intent.getStringExtra("com.selvimex.core.android.search.service.SELVIMEX_ID_KEY");
	}

	public static void setItemsPerPage(Intent intent, int itemsPerPage){
		intent.putExtra("com.selvimex.core.android.search.service.NUMBER_OF_ITEMS_PER_PAGE_KEY", itemsPerPage);
	}

	public static int getItemsPerPage(Intent intent){
		// Defaults to 0 when unset, so callers must treat 0 as meaning no value.
		return intent.getIntExtra("com.selvimex.core.android.search.service.NUMBER_OF_ITEMS_PER_PAGE_KEY", 0);
	}

	public static void setPageCount(Intent intent, int pageCount){
		intent.putExtra("com.selvimex.core.android.search.service.PAGE_COUNT_KEY", pageCount);
	}

	public static int getPageCount(Intent intent){
		return intent.getIntExtra("com.selvimex.core.android.search.service.PAGE_COUNT_KEY", 0);
	}

	public static void setLocation(Intent intent, Location location){
		// Location is Parcelable, so it is stored directly, and getLocation returns null when the
		// extra is absent.
		intent.putExtra("com.selvimex.core.android.search.service.LOCATION_KEY", location);
	}

	public static Location getLocation(Intent intent) {
		return intent.getParcelableExtra("com.selvimex.core.android.search.service.LOCATION_KEY");
	}

	public static void setYpType(Intent intent, int type){
		intent.putExtra("com.selvimex.core.android.search.service.YP_TYPE_KEY", type);
	}

	public static int getYpType(Intent intent){
		// Returns 0 when no type was set.
		return intent.getIntExtra("com.selvimex.core.android.search.service.YP_TYPE_KEY", 0);
	}

	/**
	 * Sets the adjusted pixels.
	 */
	public static void setAdjustedPixels(Intent intent, int[] pixels) {
		intent.putExtra("com.selvimex.core.android.search.service.SearchParameters.ADJPX", pixels);
	}

	public static int[] getAdjustedPixels(Intent intent){
		// Returns null when absent, and the length of the array is not checked here.
		return intent.getIntArrayExtra("com.selvimex.core.android.search.service.SearchParameters.ADJPX");
	}

	public static void setViewPixels(Intent intent, int[] pixels){
		intent.putExtra("com.selvimex.core.android.search.service.SearchParameters.VIEWPX_KEY", pixels);
	}

	public static int[] getViewPixels(Intent intent){
		return intent.getIntArrayExtra("com.selvimex.core.android.search.service.SearchParameters.VIEWPX_KEY");
	}

	public static void setZoomToBoundingBox(Intent intent, boolean zoom){
		intent.putExtra("com.selvimex.core.android.search.service.SearchParameters.ZOOM_TO_BOUNDING_BOX_KEY", zoom);
	}

	public static boolean isZoomToBoundingBox(Intent intent){
		// Defaults to true, so zooming to the bounding box happens unless it is disabled.
		return intent.getBooleanExtra("com.selvimex.core.android.search.service.SearchParameters.ZOOM_TO_BOUNDING_BOX_KEY", true);
	}

	public static void setInitialSearch(Intent intent, boolean initialSearch){
		intent.putExtra("com.selvimex.core.android.search.service.SearchParameters.INITIAL_SEARCH", initialSearch);
	}

	public static boolean isInitialSearch(Intent intent){
		// Defaults to true, so an intent without this extra counts as an initial search.
		return intent.getBooleanExtra("com.selvimex.core.android.search.service.SearchParameters.INITIAL_SEARCH", true);
	}

	public static long getSearchResultId(Intent intent){
		// Returns 0L when unset, and removeSearchResultId returns an intent to that state.
		return intent.getLongExtra("com.selvimex.core.android.search.service.SearchResultId", 0L);
	}

	public static void setSearchResultId(Intent intent, long resultId){
		intent.putExtra("com.selvimex.core.android.search.service.SearchResultId", resultId);
	}

	public static void removeSearchResultId(Intent intent){
		intent.removeExtra("com.selvimex.core.android.search.service.SearchResultId");
	}

	public static void setMapSearch(Intent intent, boolean mapSearch){
		intent.putExtra("com.selvimex.core.android.search.service.MAP_SEARCH_KEY", mapSearch);
	}

	public static boolean isMapSearch(Intent intent){
		// Defaults to false, as does isWebshopSearch.
		return intent.getBooleanExtra("com.selvimex.core.android.search.service.MAP_SEARCH_KEY", false);
	}

	public static void setWebshopSearch(Intent intent, boolean webshopSearch){
		intent.putExtra("com.selvimex.core.android.search.service.WEBSHOP_SEARCH_KEY", webshopSearch);
	}

	public static boolean isWebshopSearch(Intent intent){
		return intent.getBooleanExtra("com.selvimex.core.android.search.service.WEBSHOP_SEARCH_KEY", false);
	}

	public static void setHeadingCode(Intent intent, String headingCode){
		intent.putExtra("com.selvimex.core.android.search.service.HEADING_CODE_KEY", headingCode);
	}

	public static String getHeadingCode(Intent intent){
		return intent.getStringExtra("com.selvimex.core.android.search.service.HEADING_CODE_KEY");
	}

	public static void setOtfId(Intent intent, int otfId) {
		intent.putExtra("com.selvimex.core.android.search.service.SearchParameters.OTF_ID_KEY", otfId);
	}

	public static int getOtfId(Intent intent) {
		// Returns 0 when unset.
		return intent.getIntExtra("com.selvimex.core.android.search.service.SearchParameters.OTF_ID_KEY", 0);
	}
}
