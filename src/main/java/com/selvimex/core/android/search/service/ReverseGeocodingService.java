/*
 * Looks up an address for a waypoint. The static starters write the waypoint and a distance
 * threshold onto an intent and start the service, onStartCommand reads them back, and
 * performRequest hands them to a reverse-geocode lookup. A successful lookup replaces the stored
 * GeocodingResponse, which callers read through getResponse. A new service starts with an empty
 * response, while clearResults sets it to null.
 */
package com.selvimex.core.android.search.service;

import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.core.app.R;
import com.selvimex.core.android.searchapi.BaseAPILookup;
import com.selvimex.core.android.searchapi.generic.model.Waypoint;
import com.selvimex.core.android.searchapi.getapi.model.GeocodingResponse;
import com.selvimex.core.android.searchapi.getapi.model.RouteWaypoint;
import com.selvimex.core.android.searchapi.getapi.reversegeocoding.GetAPIReverseGeocodeLookup;

public class ReverseGeocodingService extends NonPaginatedSearchService<ReverseGeocodingService> {

	public static void startReverseGeocode(Context context, Location location, int distanceThresholdMeters) {
		// The Location becomes a RouteWaypoint built with longitude first, then latitude.
		startReverseGeocodeWithWaypoint(context, toRouteWaypoint(location), distanceThresholdMeters);
	}

	public static void startReverseGeocodeWithWaypoint(Context context, Waypoint waypoint, int distanceThresholdMeters){
		Intent intent = new Intent(context, ReverseGeocodingService.class);

		putWaypointAndStart(intent, context, waypoint, distanceThresholdMeters);
	}

	public static void startReverseGeocodeWithIntent(Intent intent, Context context, Waypoint waypoint){
		// Reuses the caller's intent, so any target or extras it already has are kept, and always
		// uses a 200 metre threshold.
		putWaypointAndStart(intent, context, waypoint, 200);
	}

	private static void putWaypointAndStart(Intent intent, Context context, Waypoint waypoint, int distanceThresholdMeters) {
		waypoint.writeWaypointToIntent(intent);

		intent.putExtra("com.selvimex.core.android.search.service.ReverseGeocodingService.DISTANCE", distanceThresholdMeters);

		context.startService(intent);
	}

	private Waypoint waypoint;
	private int distance;

	private GeocodingResponse response;

	@Override
	public void onCreate() {
		super.onCreate();
		setResponse(new GeocodingResponse());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Read before the base class sees the intent, so the fields hold this start's values when
		// the request is built.
		waypoint = Waypoint.readWaypointFromIntent(intent);

		// 200 is the default when no distance extra is present, the same value
		// startReverseGeocodeWithIntent uses.
		distance = intent.getIntExtra("com.selvimex.core.android.search.service.ReverseGeocodingService.DISTANCE", 200);

		return super.onStartCommand(intent, flags, startId);
	}


	@Override
	public void clearResults() {
		setResponse((GeocodingResponse) null);
	}

	@Override
	protected void performRequest() {
		GetAPIReverseGeocodeLookup lookup = createLookup();

		lookup.setWaypoint(waypoint);
		lookup.setDistance(distance);
		lookup.lookup();
	}


	@Override
	protected void onLookupResult(BaseAPILookup<?> lookup) {
		// A failed lookup keeps the previous response, which may be the empty one from onCreate or
		// null after clearResults.
		if(lookup.isSuccessful()) {
			GetAPIReverseGeocodeLookup geocodeLookup = (GetAPIReverseGeocodeLookup) lookup;

			response = geocodeLookup.getResponse();
		}
	}

	private GetAPIReverseGeocodeLookup createLookup() {
		// The geocode country comes from the app resources.
		GetAPIReverseGeocodeLookup lookup = new GetAPIReverseGeocodeLookup(
				getNetworkManager(), this, getSettings(), getString(R.string.geocode_country)
		);

		this.lookup = lookup;
		return lookup;
	}

	public GeocodingResponse getResponse() {
		return response;
	}

	public void setResponse(GeocodingResponse response) {
		this.response = response;
	}

	private static RouteWaypoint toRouteWaypoint(Location location) {
		return new RouteWaypoint(location.getLongitude(), location.getLatitude());
	}

	@Override
	protected String getActionName() {
		return "com.selvimex.core.android.search.service.ReverseGeocodingService.REVERSE_GEOCODE_SEARCH";
	}
}
