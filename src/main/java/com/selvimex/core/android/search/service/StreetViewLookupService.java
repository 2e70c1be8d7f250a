/*
 * Looks up street-view data for one coordinate through a started service. startLookup writes a
 * Waypoint into the intent. onStartCommand reads that Waypoint back and turns its latitude and
 * longitude into strings before passing the intent to the superclass. performRequest hands those
 * strings to a GetAPIStreetViewLookup. The response is replaced only when a lookup succeeds, and
 * it becomes null after clearResults.
 */
package com.selvimex.core.android.search.service;

import android.content.Context;
import android.content.Intent;

import com.core.resources.R;
import com.selvimex.core.android.searchapi.BaseAPILookup;
import com.selvimex.core.android.searchapi.generic.model.Waypoint;
import com.selvimex.core.android.searchapi.getapi.model.StreetViewLookupResponse;
import com.selvimex.core.android.searchapi.getapi.streetview.GetAPIStreetViewLookup;
import com.selvimex.core.android.searchapi.partnerapi3.model.SearchResultModel;

public class StreetViewLookupService extends NonPaginatedSearchService<StreetViewLookupService> {

	private String latitude;
	private String longitude;
	private StreetViewLookupResponse response;

	public static void startLookup(Context context, Waypoint waypoint) {
		Intent i = new Intent(context, StreetViewLookupService.class);
		waypoint.writeWaypointToIntent(i);
		context.startService(i);
	}

	@Override
	protected String getActionName() {
		return "com.selvimex.core.android.search.service.StreetViewLookupService.STREET_VIEW_LOOKUP_SERVICE";
	}

	@Override
	public void clearResults() {
		response = null;
	}

	@Override
	protected void performRequest() {
		GetAPIStreetViewLookup lookup = createLookup();
		lookup.setCoordinates(latitude, longitude);
		lookup.lookup();
	}

	@Override
	protected void onLookupResult(BaseAPILookup<? extends SearchResultModel> lookup) {
		// On failure the previous response is kept.
		if (lookup.isSuccessful()) {
			response = ((GetAPIStreetViewLookup) lookup).getResponse();
		}
	}

	private GetAPIStreetViewLookup createLookup() {
		// Stores the lookup in the inherited lookup field as well as returning it typed.
		lookup = new GetAPIStreetViewLookup(getNetworkManager(), this, getSettings(),
				getString(R.string.appCode));
		return (GetAPIStreetViewLookup) lookup;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The waypoint is dereferenced at once, so if the read returns null this throws before the
		// superclass sees the intent.
		Waypoint wayPoint = Waypoint.readWaypointFromIntent(intent);

		// Double.toString gives "59.33" for 59.33, but values below 0.001 in magnitude come out in
		// exponent form, for example 1.0E-4.
		latitude = Double.toString(wayPoint.getLatitude());
		longitude = Double.toString(wayPoint.getLongitude());
		return super.onStartCommand(intent, flags, startId);
	}

	public StreetViewLookupResponse getResponse() {
		return response;
	}
}
