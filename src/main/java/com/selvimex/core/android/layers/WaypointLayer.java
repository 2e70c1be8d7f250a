/*
 * Station-group variant of the POI popup controller, backed by its own Hafas database helper next
 * to the search database. A station click loads the station location and name by the clicked id
 * and opens the station detail fragment. showDetails also has a branch for route start and end
 * groups that draws a start or end icon for a station. The Hafas helper is opened on first use and
 * closed in onDestroy before the base teardown.
 */
package com.selvimex.core.android.layers;

import android.content.Context;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;

import com.core.app.R;
import com.selvimex.core.android.activity.BaseFragmentActivity;
import com.selvimex.core.android.map.myvr.IconCommands;
import com.selvimex.core.android.searchapi.hafas.model.Place;
import com.selvimex.core.android.searchapi.hafas.orm.HafasDatabaseHelper;
import com.selvimex.core.android.searchapi.hafas.orm.HafasLocationListQueryHelper;
import com.selvimex.core.android.searchapi.orm.model.CoreSearchResult;
import com.selvimex.core.android.searchapi.wrapper.MissingAPIPropertyException;
import com.selvimex.core.android.util.StringUtils;
import com.selvimex.core.android.util.log.DebugLog;

import java.sql.SQLException;

/*
 * Popup controller for public transport station POIs.
 */
public class WaypointLayer extends PoiPopupController {

	private HafasLocationListQueryHelper locationListQueryHelper;
	private HafasDatabaseHelper hafasDatabaseHelper;

	private String myPositionLabel;

	public WaypointLayer(Context context, int containerId, int requestId) {
		super(context, containerId, requestId);
		myPositionLabel = context.getResources().getString(R.string.route_my_position);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Cleared so the query helper below is built on a helper obtained during this onCreate.
		hafasDatabaseHelper = null;
		locationListQueryHelper = new HafasLocationListQueryHelper(getHafasDatabaseHelper());
	}

	@Override
	public void onDestroy() {
		// Local helpers are released before super.onDestroy, which closes the search helpers.
		locationListQueryHelper = null;
		if (hafasDatabaseHelper != null) {
			hafasDatabaseHelper.close();
			hafasDatabaseHelper = null;
		}
		super.onDestroy();
	}

	@Override
	protected String getGroupName() {
		return "PoiGroupStation";
	}

	@Override
	protected void onDetailsShown() {
		// do nothing
	}

    /**
     * Opens the helper on first use; both onCreate and loadPlace go through here.
     */
    public HafasDatabaseHelper getHafasDatabaseHelper() {
		if (hafasDatabaseHelper == null) {
			hafasDatabaseHelper = HafasDatabaseHelper.getHelper(mContext);
		}
		return hafasDatabaseHelper;
	}

	@Override
	protected void loadPoi() throws MissingAPIPropertyException {
		// The click data is the station id. A missing location stops showPoi through the
		// exception, while a missing name stays null and makes hasValidPoi false.
		String stationId = options.getData();
		// get id and name of station
		Location location = findStationLocation(stationId);
		if (location == null)
			throw new MissingAPIPropertyException("No location for station " + stationId);
		String stationName = findStationName(stationId);
		setPoiState(stationId, stationName, location.getLatitude(), location.getLongitude(), 1);
	}

	@Override
	protected void showDetails() {
        String group = options.getGroup();

		// Branches on the stored click group rather than on getGroupName.
		if (group.equals("PoiGroupStation")) {
			String stationId = options.getData();
			// The station detail opens for any station id except the one compared here.
			if (!"com.selvimex.core.android.poi.NotValidStationId".equals(stationId))
				HafasLocationPoiDetailFragment.newInstance((BaseFragmentActivity) mContext, requestId, containerId, requestId, stationId);

		} else if (group.equals("PoiGroupPublicRouteStart") || group.equals("PoiGroupPublicRouteEnd")) { // highlight route start/end station
			String id = options.getData();
			// A blank id or the excluded value is skipped, and a non-numeric id makes Long.valueOf
			// throw NumberFormatException. For example, id "42" from the start group highlights
			// station 42 as the departure station.
			if(!StringUtils.isBlank(id) && Long.valueOf(id) != -666L)
				highlightStation(group.equals("PoiGroupPublicRouteStart"), Long.parseLong(id));

		}

	}

	/**
	 * An SQLException is printed and gives null, which loadPoi turns into the missing-data
	 * exception.
	 */
	private Location findStationLocation(String stationId) {
		Location location = null;
		try {
			location = locationListQueryHelper.getLocationForStation(stationId);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return location;
	}

	/**
	 * Returns null after a failed query.
	 */
	private String findStationName(String stationId) {
		String stationName = null;
		try {
			stationName = locationListQueryHelper.getNameForStation(stationId);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return stationName;
	}

    @Override
    protected void registerFilterActions(IntentFilter filter) {
        super.registerFilterActions(filter);
        filter.addAction("com.selvimex.core.android.map.PublicStationsMapController.HighlightStationLocationBroadcastAction");
    }

    @Override
	protected CoreSearchResult.DisplayType getDisplayType() {
		return CoreSearchResult.DisplayType.UNKNOWN;
	}

	/**
	 * Highlights the given route start or end station on the map
	 *
	 * @param isDepartureStation true for the route start, false for the route end
	 * @param highlightedStationId id of the station to highlight
	 */
	private void highlightStation(boolean isDepartureStation, long highlightedStationId) {
		// Place holds its coordinates as strings, so they are parsed here; a non-numeric value
		// throws NumberFormatException.
		Place place = loadPlace(highlightedStationId);
		DebugLog.logInfo("CORE_MYVR_POI_POPUP_FRAGMENT_CONTROLLER", "Place POI needs to be highlighted");

		if(place != null) {
			Location location = new Location("SELVIMEX_API_PROVIDER");
			location.setLatitude(Double.parseDouble(place.getLat()));
			location.setLongitude(Double.parseDouble(place.getLon()));

			// Picks the start or end icon command by the flag and sends it to every map composite.
			String command = "";
			if (isDepartureStation)
				command = IconCommands.publicRouteStartCommand(highlightedStationId, location);
			else
				command = IconCommands.publicRouteEndCommand(highlightedStationId, location);

	        mapView.executeOnAllComposites(command);
		}
	}

	/**
	 * Logs and returns null on a failed query, which makes highlightStation do nothing.
	 */
	private Place loadPlace(long selvimexId) {
		try {
			return getHafasDatabaseHelper().getPlaceDao().queryForId(selvimexId);
		} catch (SQLException e) {
			DebugLog.logError("CORE_MYVR_POI_POPUP_FRAGMENT_CONTROLLER", "Failed to get place with id: " + selvimexId);
		}
		return null;
	}

}
