/*
 * Place-group variant of the POI popup controller. On a click in its group, it loads the place
 * from the search database by the clicked data id and stores its id, label and coordinates as the
 * POI state. It then opens the location detail fragment in this controller's container.
 * Search-result resume broadcasts are also subscribed, so the base class can keep the current
 * search id.
 */
package com.selvimex.core.android.layers;

import android.content.Context;
import android.content.IntentFilter;

import com.selvimex.core.android.activity.BaseFragmentActivity;
import com.selvimex.core.android.searchapi.generic.model.place.Place;
import com.selvimex.core.android.searchapi.orm.model.CoreSearchResult;
import com.selvimex.core.android.searchapi.wrapper.MissingAPIPropertyException;
import com.selvimex.core.android.util.log.DebugLog;

import java.sql.SQLException;

/**
 * Layer controller for displaying POI-select events of location POIs on the map
 */
public class PlaceLayer extends PoiPopupController {

	public PlaceLayer(Context context, int containerId, int requestId) {
		super(context, containerId, requestId);
	}

	@Override
	protected String getGroupName() {
		// Must match the group in POI_CLICK broadcasts. Only clicks from this group show a place;
		// other groups reset the state.
		return "PoiGroupLocation";
	}

	@Override
	protected void loadPoi() throws MissingAPIPropertyException {
		// A failed or empty lookup becomes MissingAPIPropertyException, and showPoi catches it.
		// Because clearPoiGroup has already run by then, the group is cleared but no new icon or
		// detail appears.
		Place place = loadPlace(getPoiData());
		if (place == null) {
			throw new MissingAPIPropertyException("No place for id " + getPoiData());
		}
		setPoiState(place.getId(), place.getLabel(), place.getLocation()
				.getLatitude(), place.getLocation().getLongitude(), 1);
	}

	@Override
	protected void onDetailsShown() {
		// do nothing
	}

	@Override
	protected void showDetails() {
		// containerId is passed as both of the first two ids, with requestId third.
		PoiLocationDetailFragment.newInstance((BaseFragmentActivity) mContext,
				containerId, containerId, requestId, getPoiData(), searchId);
	}

	@Override
	protected void registerFilterActions(IntentFilter filter) {
		super.registerFilterActions(filter);
		filter.addAction("com.selvimex.core.android.search.fragment.SearchResultFragment.ResultFragmentResumed");
	}

	@Override
	protected CoreSearchResult.DisplayType getDisplayType() {
		return CoreSearchResult.DisplayType.GEO;
	}

	/**
	 * Logs and returns null on an SQLException, which loadPoi then turns into the missing-data
	 * exception.
	 */
	private Place loadPlace(String selvimexId) {
		try {
			return getDatabaseHelper(mContext).getPlaceDao().queryForId(selvimexId);
		} catch (SQLException e) {
			DebugLog.logError("CORE_MYVR_LOCATION_POI_POPUP_FRAGMENT_CONTROLLER",
					"Failed to get company from db");
		}
		return null;
	}
}
