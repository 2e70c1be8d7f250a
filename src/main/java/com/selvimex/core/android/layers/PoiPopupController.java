/*
 * Keeps one highlighted POI per group on the shared map and reacts to local broadcasts while
 * resumed. A click in this controller's group clears the group, has the subclass load the POI into
 * poiState, draws its icon and opens the subclass detail. A click in any other group empties
 * poiState. Detail-fragment resumes of the matching display type refresh the state, and
 * search-result resumes update searchId. The POI state survives recreation through the
 * saved-instance bundle and is redrawn on resume when valid.
 */
package com.selvimex.core.android.layers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.selvimex.core.android.map.myvr.MyvrUtilities;
import com.selvimex.core.android.map.myvr.model.Icon;
import com.selvimex.core.android.map.myvr.model.PoiClickOptions;
import com.selvimex.core.android.search.service.SearchParameters;
import com.selvimex.core.android.search.util.StringHashes;
import com.selvimex.core.android.searchapi.generic.model.Waypoint;
import com.selvimex.core.android.searchapi.orm.model.CoreSearchResult;
import com.selvimex.core.android.searchapi.wrapper.MissingAPIPropertyException;
import com.selvimex.core.android.util.LocationUtils;
import com.selvimex.core.android.util.StringUtils;
import com.selvimex.core.android.util.log.DebugLog;

import java.util.HashMap;
import java.util.Map;

/*
 * Base controller that highlights a clicked POI on the map and shows its details.
 */
public abstract class PoiPopupController extends BaseFragment {

	/**
	 * Only receives while resumed, because it is registered in onResume and unregistered in
	 * onPause.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			handleBroadcast(intent);
		}
	};

	/**
	 * Updated from every search-result resume broadcast, and passed on by subclasses when they
	 * open details.
	 */
	protected long searchId;

	protected final int containerId;                //fragment container id
	protected final int requestId;                    //unique fragment id

    /**
     * Holds the last click options. getPoiData reads from it, so it is null until the first POI
     * click arrives.
     */
    protected PoiClickOptions options;

	protected PoiState poiState;

	public PoiPopupController(final Context context, final int fragmentRequestId, final int requestId) {
        super(context);
        containerId = fragmentRequestId;
        this.requestId = requestId;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Created before restoring, so restorePoiState has an object to fill.
        poiState = new PoiState();

		if (savedInstanceState != null) {
			restorePoiState(savedInstanceState);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		registerPoiReceiver();

		// Redraws the stored POI icon on resume, but only if the state still holds a valid POI.
		if (hasValidPoi()) {
			showPoiIcon();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		unregisterPoiReceiver();
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		// These keys must match the ones read in restorePoiState.
		outState.putString("com.selvimex.core.android.poi.POI_ID", poiState.poiId);
		outState.putString("com.selvimex.core.android.poi.POI_LABEL", poiState.poiLabel);
		outState.putDouble("com.selvimex.core.android.poi.POI_LATITUDE", poiState.latitude);
		outState.putDouble("com.selvimex.core.android.poi.POI_LONGITUDE", poiState.longitude);
		outState.putInt("com.selvimex.core.android.poi.POI_STATE", poiState.state);
		super.onSaveInstanceState(outState);
	}

	protected void showPoi() {
		// Order matters here. The group is cleared before loading, so the old highlight goes even
		// if loading fails, and loadPoi fills poiState before the icon is built from it. A
		// MissingAPIPropertyException from any step is logged and skips the steps after it.
		try {
			clearPoiGroup();
			loadPoi();
			showPoiIcon();
			showDetails();
            onDetailsShown();
		} catch (MissingAPIPropertyException e) {
			DebugLog.logWarning("CORE_MYVR_POI_POPUP_FRAGMENT_CONTROLLER", "POI with no data has been clicked");
		}
    }

    protected abstract void loadPoi() throws MissingAPIPropertyException;

    protected abstract void showDetails();

    protected abstract void onDetailsShown();

    protected abstract String getGroupName();

	protected abstract CoreSearchResult.DisplayType getDisplayType();

    public void setSearchId(long searchId) {
        this.searchId = searchId;
    }

	protected void handleBroadcast(final Intent intent) {
		final String action = intent.getAction();

		// A click on this layer's group shows its POI; a click on any other group resets the state.
		if ("com.selvimex.core.android.map.myvr.POI_CLICK".equals(action)) {
			PoiClickOptions options = PoiClickOptions.readPoiOptionsFromIntent(intent);
			handlePoiClick(options);
            return;
		}

		if ("com.selvimex.core.android.controller.DetailFragmentResumed".equals(action)) {
            // Only a detail of this controller's display type that carries a waypoint updates the
            // state; other detail resumes are ignored.
            if (CoreSearchResult.DisplayType.getDisplayTypeFromIntent(intent) == getDisplayType()
                    && intent.hasExtra("com.selvimex.core.android.searchapi.generic.model.WaypointKey")) {
                    handleDetailResumed(intent);
            }
            return;
        }

		if ("com.selvimex.core.android.search.fragment.SearchResultFragment.ResultFragmentResumed".equals(action)) {
            //Always keep searchdatabase id stored
            searchId = SearchParameters.getSearchResultId(intent);
            return;
		}
	}

	private void handlePoiClick(final PoiClickOptions options) {
		final String clickedGroup = options.getGroup();
        // Options are stored before the group check, so loadPoi and showDetails see this click's
        // data through getPoiData.
        this.options = options;

		if (clickedGroup.equals(getGroupName())) {
			showPoi();

		} else {
			// Only empties poiState and leaves the icon already on the map. The blank id makes
			// hasValidPoi false, so the icon is not redrawn on resume.
			resetPoiState();
		}
	}

	private void registerPoiReceiver() {
		final IntentFilter filter = new IntentFilter();
        registerFilterActions(filter);
		LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, filter);
	}

    /**
     * Subclasses extend this to add actions, and must call super to keep the four base actions.
     */
    protected void registerFilterActions(IntentFilter filter) {
        // Listen for POI clicks and fragment resume/detach actions
        filter.addAction("com.selvimex.core.android.map.myvr.POI_CLICK");
        filter.addAction("com.selvimex.core.android.controller.DetailFragmentResumed");
        filter.addAction("com.selvimex.core.android.search.fragment.SearchResultFragment.ResultFragmentResumed");
        filter.addAction("com.selvimex.core.android.poi.PoiDetailFragmentDetached");
    }

	private void unregisterPoiReceiver() {
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
	}

	/**
	 * Takes the id, label and waypoint from the resumed detail's intent and always stores them
	 * with state 1. The icon is only redrawn when these values form a valid POI.
	 */
	protected void handleDetailResumed(final Intent intent) {
		final String poiId = SearchParameters.getSelvimexId(intent);
		final String label = ActionBarTitle.getPoiLabelFromIntent(intent);
		final Waypoint waypoint = Waypoint.readWaypointFromIntent(intent);
		setPoiState(poiId, label, waypoint.getLatitude(), waypoint.getLongitude(), 1);

		if (hasValidPoi()) {
			clearPoiGroup();
			showPoiIcon();
		}
	}

	/**
	 * Needs mapView to have been set through setMapView before any POI is shown.
	 */
	private void showPoiIcon() {
		final String showPoiJson = buildIconJson();
		mapView.executeOnAllComposites(showPoiJson);
	}

	/**
	 * Builds a setObjectParameters command wrapped for the map layer. The icon id is the hash of
	 * the POI id, its data is the POI id itself, and it sits in this controller's group at z-index
	 * 1100 with state 1.
	 */
	private String buildIconJson() {
		Icon icon = new Icon();
		icon.setId(StringHashes.hashOf(poiState.poiId));
		icon.setData(poiState.poiId);
		icon.setGroup(getGroupName());
		icon.setLatitude(poiState.latitude);
		icon.setLongitude(poiState.longitude);
		icon.setZindex(1100.0);
		icon.setState(1);

		Map<String, Object> data = new HashMap<>();
        data.put("setObjectParameters", icon);

        Map<String, Object> executeOnLayer = MyvrUtilities.wrapInExecuteOnLayer(data);
		return MyvrUtilities.toJson(executeOnLayer);
	}

	private void clearPoiGroup() {
		String showPoiJson = buildClearGroupJson();
		mapView.executeOnAllComposites(showPoiJson);
	}

    /**
     * Sends state 0 for this controller's whole group, the group-wide counterpart to the state 1
     * set on a single icon.
     */
    private String buildClearGroupJson() {
        com.selvimex.core.android.map.myvr.model.MyvrMapPoiGroupObjectParameters params = new com.selvimex.core.android.map.myvr.model.MyvrMapPoiGroupObjectParameters();
        params.setGroup(getGroupName());
        params.setState(0);

        Map<String, Object> data = new HashMap<>();
        data.put("setObjectParameters", params);

        Map<String, Object> executeOnLayer = MyvrUtilities.wrapInExecuteOnLayer(data);
        return MyvrUtilities.toJson(executeOnLayer);
    }

	protected void setPoiState(String poiId, String label, double latitude, double longitude, int state) {
		poiState.poiId = poiId;
		poiState.poiLabel = label;
		poiState.latitude = latitude;
		poiState.longitude = longitude;
		poiState.state = state;
	}

	/**
	 * True only when the id and label are non-blank and LocationUtils accepts the coordinates,
	 * passed longitude first.
	 */
	protected boolean hasValidPoi() {
		return !StringUtils.isBlank(poiState.poiId)
				&& !StringUtils.isBlank(poiState.poiLabel)
				&& LocationUtils.isValidCoordinates(poiState.longitude, poiState.latitude);
	}

	/**
	 * A missing key gives a null string or zero from the Bundle getters, which hasValidPoi then
	 * rejects.
	 */
	private void restorePoiState(final Bundle savedInstanceState) {
		poiState.poiId = savedInstanceState
				.getString("com.selvimex.core.android.poi.POI_ID");
		poiState.poiLabel = savedInstanceState
				.getString("com.selvimex.core.android.poi.POI_LABEL");
		poiState.latitude = savedInstanceState
				.getDouble("com.selvimex.core.android.poi.POI_LATITUDE");
		poiState.longitude = savedInstanceState
				.getDouble("com.selvimex.core.android.poi.POI_LONGITUDE");
		poiState.state = savedInstanceState
				.getInt("com.selvimex.core.android.poi.POI_STATE");
    }

	private void resetPoiState() {
        poiState.poiId = "";
        poiState.poiLabel = "";
        poiState.latitude = 0.0;
        poiState.longitude = 0.0;
        poiState.state = 0;
    }

	/**
	 * Depends on a prior POI click, because options is null before one arrives.
	 */
	protected String getPoiData() {
		return options.getData();
	}

	/**
	 * Mutable holder shared by loading, drawing, validation and save/restore. Every setPoiState
	 * call shown passes state 1, and resetPoiState sets 0.
	 */
	class PoiState {
        String poiId;
        String poiLabel;
		double latitude;
		double longitude;
		int state;
	}

}
