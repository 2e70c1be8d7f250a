/*
 * Turns a list of route waypoints and the option flags into a route URL. It starts from the base
 * class's common parameters. It adds the joined points, the fixed geometry, resolution and
 * instruction settings, the language, an optional avoid list and the shortest-or-fastest choice.
 * GetAPIURLParser.getURL(Map) then renders them.
 */
package com.selvimex.core.android.searchapi.getapi.route;

import com.selvimex.core.android.searchapi.getapi.GetAPIURLParser;
import com.selvimex.core.android.searchapi.getapi.model.RouteWaypoint;
import com.selvimex.core.android.settings.model.Settings;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Builds the GetAPI route URL: the waypoints in order ("lon,lat" joined by "|"), the wanted
 * geometry and instructions, the avoid options and shortest or fastest.
 */
public class GetAPIRouteURLParser extends GetAPIURLParser {

	/**
	 * The language is passed in at construction and added to every route URL this instance builds.
	 */
	private final String mLanguage;

	public GetAPIRouteURLParser(Settings settings, String appCode, String language) {
		super(settings, appCode);
		mLanguage = language;
	}

	@Override
	protected String getPath() {
		return mSettings.getGetApiRoutePath();
	}

	/**
	 * @param waypoints start, optional via points and end; null entries are skipped.
	 */
	public String getURL(List<RouteWaypoint> waypoints, boolean avoidHighways, boolean avoidFerries,
			boolean avoidTollways, boolean shortestRoute) {
		Map<String, String> params = getCommonParameters();
		StringBuilder points = new StringBuilder();
		// Points keep the list's order, and null entries are dropped. For [A, null, B] the result
		// is "A|B".
		for (RouteWaypoint waypoint : waypoints) {
			if (waypoint == null) {
				continue;
			}
			// The separator goes in only before a point that is not the first, so skipped nulls
			// never cause a leading "|" or a double "||".
			if (points.length() > 0) {
				points.append('|');
			}
			points.append(waypoint.toString());
		}
		// If every waypoint is null, this parameter is still sent, with an empty value.
		params.put(mSettings.getGetApiWaypointsParameter(), points.toString());
		params.put(mSettings.getGetApiGeometryParameter(), mSettings.getGetApiGeometryValue());
		params.put(mSettings.getGetApiGeometryResolutionParameter(), mSettings.getGetApiGeometryResolutionValue());
		params.put(mSettings.getGetApiInstructionsParameter(), mSettings.getGetApiInstructionsValue());
		params.put(mSettings.getGetApiLanguageParameter(), mLanguage);

		List<String> avoid = new ArrayList<String>();
		if (avoidHighways) {
			avoid.add(mSettings.getGetApiAvoidHighwaysValue());
		}
		if (avoidFerries) {
			avoid.add(mSettings.getGetApiAvoidFerriesValue());
		}
		if (avoidTollways) {
			avoid.add(mSettings.getGetApiAvoidTollwaysValue());
		}
		// The avoid parameter is left out entirely when no flag is set. With highways and tollways
		// set, it holds their two values joined as "x,y".
		if (!avoid.isEmpty()) {
			params.put(mSettings.getGetApiAvoidParameter(), android.text.TextUtils.join(",", avoid));
		}
		// This parameter is always sent. False selects the fastest value, not the absence of a
		// preference.
		params.put(mSettings.getGetApiShortestFastestParameter(),
				shortestRoute ? mSettings.getGetApiShortestValue() : mSettings.getGetApiFastestValue());
		return getURL(params);
	}
}
