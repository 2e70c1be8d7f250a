/*
 * Runs a route request between waypoints and parses the answer. The caller sets the waypoints and
 * the option flags. parseUrl then hands them in the fixed order start, via, end to
 * GetAPIRouteURLParser. parseResponse maps the body into a RouteModelHolder and wraps it in
 * GetAPISearchResultWrapper. Every failure on that path becomes APINoHitsException.
 */
package com.selvimex.core.android.searchapi.getapi.route;

import com.selvimex.core.android.network.CommunicationManager;
import com.selvimex.core.android.searchapi.APILookupCallbackInterface;
import com.selvimex.core.android.searchapi.APINoHitsException;
import com.selvimex.core.android.searchapi.BaseAPILookup;
import com.selvimex.core.android.searchapi.getapi.GetAPISearchResultWrapper;
import com.selvimex.core.android.searchapi.getapi.GetApiInvalidSearchResultException;
import com.selvimex.core.android.searchapi.getapi.NoRouteException;
import com.selvimex.core.android.searchapi.getapi.model.RouteModelHolder;
import com.selvimex.core.android.searchapi.getapi.model.RouteWaypoint;
import com.selvimex.core.android.searchapi.wrapper.MissingAPIPropertyException;
import com.selvimex.core.android.util.JsonMapperProvider;

import java.io.IOException;
import java.util.Arrays;

/**
 * Looks up a car route between two waypoints, optionally through a via point.
 */
public class GetAPIRouteLookup extends BaseAPILookup<GetAPISearchResultWrapper> {

	private final GetAPIRouteURLParser mURLParser;
	/**
	 * The three waypoints are null until setWayPoints is called. A null via is allowed, because
	 * the URL parser skips null entries.
	 */
	private RouteWaypoint mStart;
	private RouteWaypoint mVia;
	private RouteWaypoint mEnd;
	/**
	 * All four flags default to false. That means nothing is avoided and the fastest route is
	 * asked for.
	 */
	private boolean mAvoidHighways;
	private boolean mAvoidFerries;
	private boolean mAvoidTollways;
	private boolean mShortestRouteSelected;

	public GetAPIRouteLookup(CommunicationManager communicationManager, APILookupCallbackInterface callback,
			GetAPIRouteURLParser urlParser) {
		super(communicationManager, callback);
		mURLParser = urlParser;
	}

	public void setWayPoints(RouteWaypoint start, RouteWaypoint via, RouteWaypoint end) {
		mStart = start;
		mVia = via;
		mEnd = end;
	}

	public void setAvoidHighways(boolean avoidHighways) {
		mAvoidHighways = avoidHighways;
	}

	public void setAvoidFerries(boolean avoidFerries) {
		mAvoidFerries = avoidFerries;
	}

	public void setAvoidTollways(boolean avoidTollways) {
		mAvoidTollways = avoidTollways;
	}

	public void setShortestRouteSelected(boolean shortestRouteSelected) {
		mShortestRouteSelected = shortestRouteSelected;
	}

	@Override
	protected void parseUrl() {
		// The list order fixes the order of the points in the URL. A null via drops out, so the
		// route runs start|end.
		mUrl = mURLParser.getURL(Arrays.asList(mStart, mVia, mEnd), mAvoidHighways, mAvoidFerries,
				mAvoidTollways, mShortestRouteSelected);
	}

	@Override
	protected GetAPISearchResultWrapper parseResponse(byte[] body) throws APINoHitsException {
		// Mapping errors and the three wrapper exceptions all map to APINoHitsException. The
		// callback therefore sees a missing route and a malformed body the same way.
		try {
			RouteModelHolder holder = JsonMapperProvider.getMapper().readValue(body, RouteModelHolder.class);
			// The wrapper constructor is where GetApiInvalidSearchResultException,
			// MissingAPIPropertyException and NoRouteException can arise, after the mapper has
			// already succeeded.
			return new GetAPISearchResultWrapper(holder);
		} catch (IOException e) {
			throw new APINoHitsException(e);
		} catch (GetApiInvalidSearchResultException e) {
			throw new APINoHitsException(e);
		} catch (MissingAPIPropertyException e) {
			throw new APINoHitsException(e);
		} catch (NoRouteException e) {
			throw new APINoHitsException(e);
		}
	}
}
