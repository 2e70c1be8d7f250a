/*
 * Hafas location search in two modes picked by a mode extra: nearby stops around coordinates,
 * optionally capped to a number of stops, and a search by name from user input. startNearbySearch
 * builds and starts a nearby intent. onStartCommand installs a location-list persistor, and
 * onTimeout builds the response parser and the URL for the chosen mode and passes it to
 * startRequest. The getters read extras from currentIntent. A mode matching neither value makes
 * onTimeout throw.
 */
package com.selvimex.core.android.search.service;

import android.content.Context;
import android.content.Intent;

import com.core.resources.R;
import com.selvimex.core.android.searchapi.hafas.HafasLocationServiceResponseParser;
import com.selvimex.core.android.searchapi.hafas.model.location.LocationServiceResponse;
import com.selvimex.core.android.searchapi.hafas.orm.HafasLocationListPersistor;
import com.selvimex.core.android.searchapi.hafas.url.HafasLocationNameServiceUrlParser;
import com.selvimex.core.android.searchapi.hafas.url.HafasLocationNearbyServiceUrlParser;
import com.selvimex.core.android.util.StringUtils;
import com.selvimex.core.android.util.log.DebugLog;

public class HafasLocationSearchService extends HafasService<LocationServiceResponse> {
	private static final String BROADCAST_ACTION = "com.selvimex.core.android.search.service.HafasLocationSearchService.BROADCAST_ACTION";
	private static final String HAFAS_LOCATION_SEARCH_ACTION = "com.selvimex.core.android.search.service.HafasLocationSearchService.HAFAS_LOCATION_SEARCH_ACTION";
	/**
	 * Mode values are compared ignoring case in onTimeout.
	 */
	private static final String HAFAS_LOCATION_NEARBY_SEARCH_VALUE = "HAFAS_LOCATION_NEARBY_SEARCH";
	private static final String HAFAS_LOCATION_NAME_SEARCH_VALUE = "HAFAS_LOCATION_NAME_SEARCH";
	private static final String USER_INPUT_KEY = "com.selvimex.core.android.search.service.HafasLocationSearchService.USER_INPUT_KEY";
	private static final String HAFAS_LOCATION_ORIGIN_LONGITUDE_KEY = "com.selvimex.core.android.search.service.HafasLocationSearchService.HAFAS_LOCATION_ORIGIN_LONGITUDE_KEY";
	private static final String HAFAS_LOCATION_ORIGIN_LATITUDE_KEY = "com.selvimex.core.android.search.service.HafasLocationSearchService.HAFAS_LOCATION_ORIGIN_LATITUDE_KEY";
	/**
	 * Read with default 0; zero or less falls back to the default-stops URL.
	 */
	private static final String HAFAS_LOCATION_MAX_STOPS_KEY = "com.selvimex.core.android.search.service.HafasLocationSearchService.HAFAS_LOCATION_MAX_STOPS_KEY";
	
	private HafasLocationNearbyServiceUrlParser nearbyUrlParser;
	private HafasLocationNameServiceUrlParser nameUrlParser;

	public static void startNearbySearch(Context context, String longitude, String latitude) {
		DebugLog.logDebug("CORE_HAFAS_LOCATION_SEARCH_SERVICE", "Hafas LocationSearchService.Nearby search started");

		launchService(context, buildNearbyIntent(context, longitude, latitude));
	}

	
	private static void launchService(Context context, Intent intent) {
		context.startService(intent);
	}
	

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		persistor = new HafasLocationListPersistor(getDatabaseHelper());
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	protected void onTimeout() {
		parser = new HafasLocationServiceResponseParser();

		// Comparison ignores case, so "hafas_location_nearby_search" also selects the nearby
		// branch.
		if (StringUtils.isEqualIgnoreCase(HAFAS_LOCATION_NEARBY_SEARCH_VALUE, getSearchAction())) {
			nearbyUrlParser = new HafasLocationNearbyServiceUrlParser(getSettings(), getString(R.string.appCode));
			
			// buildNearbyIntent never sets a max-stops extra, so its intents read 0 and take the
			// default-stops branch.
			if (getMaxStops() > 0) {
				DebugLog.logDebug("CORE_HAFAS_LOCATION_SEARCH_SERVICE", "Hafas Location.Nearby search for maximum "+ getMaxStops() +" stops");
				startRequest(nearbyUrlParser.getNearbyLocations(getLongitude(), getLatitude(), getMaxStops()));
			} else {
				DebugLog.logDebug("CORE_HAFAS_LOCATION_SEARCH_SERVICE", "Hafas Location.Nearby search for default maximum stops");
				startRequest(nearbyUrlParser.getNearbyLocations(getLongitude(), getLatitude()));
			}
		} else if (StringUtils.isEqualIgnoreCase(HAFAS_LOCATION_NAME_SEARCH_VALUE, getSearchAction())) {
			nameUrlParser = new HafasLocationNameServiceUrlParser(getSettings(), getString(R.string.appCode));
			// The name search URL is built from the USER_INPUT_KEY extra.
			startRequest(nameUrlParser.getUrl(getUserInput()));
		} else {
			// Any other mode value stops the request with a RuntimeException.
			throw new RuntimeException("Hafas location search service started with unknown action");
		}
	}

	private String getSearchAction() {
		return currentIntent.getStringExtra(HAFAS_LOCATION_SEARCH_ACTION);
	}

	public static Intent buildNearbyIntent(Context context, String longitude,
			String latitude) {
		Intent intent = new Intent(context, HafasLocationSearchService.class);
		intent.setAction(BROADCAST_ACTION);
		
		// Marks the intent for the nearby branch in onTimeout.
		intent.putExtra(HAFAS_LOCATION_SEARCH_ACTION, HAFAS_LOCATION_NEARBY_SEARCH_VALUE);
	
		// Coordinates are kept as strings and passed to the URL parser as they are.
		intent.putExtra(HAFAS_LOCATION_ORIGIN_LONGITUDE_KEY, longitude);
		intent.putExtra(HAFAS_LOCATION_ORIGIN_LATITUDE_KEY, latitude);

		return intent;
	}

	public String getUserInput() {
		return currentIntent.getStringExtra(USER_INPUT_KEY);
	}

	public String getLatitude() {
		return currentIntent.getStringExtra(HAFAS_LOCATION_ORIGIN_LATITUDE_KEY);
	}

	public String getLongitude() {
		return currentIntent.getStringExtra(HAFAS_LOCATION_ORIGIN_LONGITUDE_KEY);
	}
	
	public int getMaxStops() {
		return currentIntent.getIntExtra(HAFAS_LOCATION_MAX_STOPS_KEY, 0);
	}

	@Override
	protected String getAction() {
		return BROADCAST_ACTION;
	}
}
