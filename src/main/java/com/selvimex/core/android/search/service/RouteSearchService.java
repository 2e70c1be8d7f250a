/*
 * Runs a driving-route lookup as a started Android service. The static starters write waypoints,
 * location labels, avoid flags and the shortest-route flag into an Intent, and then start this
 * service. onStartCommand reads those extras back into fields before it hands the intent to the
 * superclass. performRequest builds a GetAPIRouteLookup from the fields. onLookupResult keeps the
 * response only when the lookup succeeds, and clearResults drops it.
 */
package com.selvimex.core.android.search.service;

import android.content.Context;
import android.content.Intent;

import com.core.resources.R;
import com.selvimex.core.android.searchapi.BaseAPILookup;
import com.selvimex.core.android.searchapi.getapi.GetAPISearchResultWrapper;
import com.selvimex.core.android.searchapi.getapi.model.RouteWaypoint;
import com.selvimex.core.android.searchapi.getapi.route.GetAPIRouteLookup;
import com.selvimex.core.android.searchapi.getapi.route.GetAPIRouteURLParser;
import com.selvimex.core.android.searchapi.partnerapi3.model.SearchResultModel;

public class RouteSearchService extends NonPaginatedSearchService<RouteSearchService> {

	/**
	 * Last successful route result; null before any success and after clearResults, while a failed
	 * lookup leaves the previous value in place.
	 */
	private GetAPISearchResultWrapper response;

	private RouteWaypoint startWaypoint;
	private RouteWaypoint endWaypoint;
	/**
	 * Only startRouteSearchWithVia writes via extras, so for other intents this holds whatever
	 * RouteWaypoint.readViaWaypointFromIntent returns when they are absent.
	 */
	private RouteWaypoint viaWaypoint;

	private boolean avoidHighways;
	private boolean avoidFerries;
	private boolean avoidTollways;

	private boolean shortestRoute;

	/**
	 * Reuses the caller's intent and only retargets it to this service, so the caller must already
	 * have written the extras that onStartCommand reads.
	 */
	public static void startSearch(Context context, Intent intent) {
		intent.setClass(context, RouteSearchService.class);
		context.startService(intent);
	}

	/**
	 * All three waypoints are dereferenced, so passing null for any of them throws
	 * NullPointerException before the service is started.
	 */
	public static void startRouteSearchWithVia(RouteWaypoint startWaypoint,
			RouteWaypoint viaWaypoint, RouteWaypoint endWaypoint,
			String startLocation, String viaLocation, String endLocation,
			boolean avoidHighways, boolean avoidFerries,
			boolean avoidTollways, boolean shortestRoute, Context context) {
		Intent intent = new Intent(context, RouteSearchService.class);
		startWaypoint.writeStartWaypointToIntent(intent);
		viaWaypoint.writeViaWaypointToIntent(intent);
		endWaypoint.writeEndWaypointToIntent(intent);
		intent.putExtra("com.selvimex.core.android.searchapi.getapi.StartLocation", startLocation);
		intent.putExtra("com.selvimex.core.android.searchapi.getapi.ViaLocation", viaLocation);
		intent.putExtra("com.selvimex.core.android.searchapi.getapi.EndLocation", endLocation);
		intent.putExtra("com.selvimex.core.android.search.service.ShortestRoute", shortestRoute);
		// The avoid flags are written explicitly here, which overrides the true defaults used in
		// onStartCommand.
		setAvoidOptions(intent, avoidHighways, avoidFerries, avoidTollways);
		context.startService(intent);
	}

	/**
	 * Writes no via extras, so the lookup gets whatever via value the read returns without them.
	 */
	public static void startRouteSearch(RouteWaypoint startWaypoint, RouteWaypoint endWaypoint, String startLocation,
			String endLocation, boolean avoidHighways, boolean avoidFerries, boolean avoidTollways,
			boolean shortestRoute, Context context) {
		Intent intent = new Intent(context, RouteSearchService.class);
		startWaypoint.writeStartWaypointToIntent(intent);
		endWaypoint.writeEndWaypointToIntent(intent);
		intent.putExtra("com.selvimex.core.android.searchapi.getapi.StartLocation", startLocation);
		intent.putExtra("com.selvimex.core.android.searchapi.getapi.EndLocation", endLocation);
		intent.putExtra("com.selvimex.core.android.search.service.ShortestRoute", shortestRoute);
		setAvoidOptions(intent, avoidHighways, avoidFerries, avoidTollways);
		context.startService(intent);
	}

	private static void setAvoidOptions(Intent intent, boolean avoidHighways, boolean avoidFerries,
			boolean avoidTollways) {
		intent.putExtra("com.selvimex.core.android.search.service.AvoidHighways", avoidHighways);
		intent.putExtra("com.selvimex.core.android.search.service.AvoidFerries", avoidFerries);
		intent.putExtra("com.selvimex.core.android.search.service.AvoidTollways", avoidTollways);
	}

	@Override
	protected String getActionName() {
		return "com.selvimex.core.android.search.ROUTE_SEARCH";
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		startWaypoint = RouteWaypoint.readStartWaypointFromIntent(intent);
		endWaypoint = RouteWaypoint.readEndWaypointFromIntent(intent);
		viaWaypoint = RouteWaypoint.readViaWaypointFromIntent(intent);

		// A missing avoid extra defaults to true, so an intent sent through startSearch without
		// these keys avoids highways, ferries and tollways.
		avoidHighways = intent.getBooleanExtra(
				"com.selvimex.core.android.search.service.AvoidHighways",
				true);
		avoidFerries = intent.getBooleanExtra(
				"com.selvimex.core.android.search.service.AvoidFerries",
				true);
		avoidTollways = intent.getBooleanExtra(
				"com.selvimex.core.android.search.service.AvoidTollways",
				true);

		// Unlike the avoid flags, a missing shortest-route extra means false.
		shortestRoute = intent.getBooleanExtra(
				"com.selvimex.core.android.search.service.ShortestRoute", false);

		// The superclass is called last so that every field is set before any request can read it.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void clearResults() {
		response = null;
	}

	public GetAPISearchResultWrapper getResponse() {
		return response;
	}

	private GetAPIRouteLookup createLookup() {
		// Stores the lookup in the inherited lookup field as well as returning it typed, so the
		// base class can refer to the same instance.
		lookup = new GetAPIRouteLookup(getNetworkManager(),
				this, new GetAPIRouteURLParser(getSettings(),
				getString(R.string.appCode),
				getString(R.string.locale_language)));
		return (GetAPIRouteLookup) lookup;
	}

	@Override
	protected void performRequest() {
		GetAPIRouteLookup lookup = createLookup();
		// Argument order is start, via, end, which differs from the start, end, via order of the
		// reads in onStartCommand.
		lookup.setWayPoints(startWaypoint, viaWaypoint, endWaypoint);
		lookup.setAvoidHighways(avoidHighways);
		lookup.setAvoidFerries(avoidFerries);
		lookup.setAvoidTollways(avoidTollways);
		lookup.setShortestRouteSelected(shortestRoute);
		lookup.lookup();
	}

	@Override
	protected void onLookupResult(BaseAPILookup<? extends SearchResultModel> lookup) {
		// On failure the earlier response is kept rather than cleared.
		if (lookup.isSuccessful()) {
			response = ((GetAPIRouteLookup) lookup).getResponse();
		}
	}
}
