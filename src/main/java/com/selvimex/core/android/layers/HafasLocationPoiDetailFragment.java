/*
 * Shows the detail page for one public transport station, whose id comes from the fragment
 * arguments and keys every database query and map broadcast. onCreate sets up the street view
 * lookup, the settings connection and the query helper, and onStart reads the station's name and
 * location. onResume tells the map to show the station, fills the name label and, when the
 * location is valid, enables the route search button, queues the nearby stations setup and starts
 * a street view lookup. onPause reverses the map broadcast and cancels the queued task, and
 * onDestroy closes the database helper.
 */
package com.selvimex.core.android.layers;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.core.res.R;
import com.selvimex.core.android.activity.BaseFragmentActivity;
import com.selvimex.core.android.controller.SearchBroadcastController;
import com.selvimex.core.android.emma.EmmaConnection;
import com.selvimex.core.android.location.LocationUtils;
import com.selvimex.core.android.location.LookupLocation;
import com.selvimex.core.android.map.streetview.StreetViewLookup;
import com.selvimex.core.android.map.streetview.StreetViewLookup.StreetViewListener;
import com.selvimex.core.android.routesearch.RouteSearchFragment;
import com.selvimex.core.android.search.service.HafasLocationSearchService;
import com.selvimex.core.android.searchapi.generic.model.Waypoint;
import com.selvimex.core.android.searchapi.getapi.model.StreetViewResponseResult;
import com.selvimex.core.android.searchapi.hafas.orm.HafasDatabaseHelper;
import com.selvimex.core.android.searchapi.hafas.orm.HafasLocationListQueryHelper;
import com.selvimex.core.android.searchapi.orm.model.CoreSearchResult;
import com.selvimex.core.android.settings.model.AppSettings;
import com.selvimex.core.android.util.StringUtils;
import com.selvimex.core.android.util.log.DebugLog;

import java.sql.SQLException;

public class HafasLocationPoiDetailFragment extends SearchBroadcastController implements StreetViewListener {
	private static final String STATION_ID_KEY_FRAGMENT_ARGUMENT = "com.selvimex.core.android.poi.HafasLocationPoiDetailFragment.STATION_ID_KEY_FRAGMENT_ARGUMENT";

	protected EmmaConnection emmaManager;
	private String stationName;
	private HafasDatabaseHelper databaseHelper;
	private HafasLocationListQueryHelper queryHelper;
	private LookupLocation stationLocation;
	private StreetViewLookup streetViewLoader;

	public static HafasLocationPoiDetailFragment newInstance(BaseFragmentActivity activity, int poiContainerId, int routeContainerId,
			int fragmentContainer, String searchResultId) {
		FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();

		HafasLocationPoiDetailFragment poiFragment = new HafasLocationPoiDetailFragment();

		transaction.replace(poiContainerId, poiFragment, "com.selvimex.core.android.poi.HafasLocationPoiDetailFragment");
		activity.commitWithBackStack(transaction, "POI_DETAIL_FRAGMENT");

		// These arguments are read back later. The station id drives the database queries and
		// every station broadcast. The two container ids are handed to RouteSearchFragment when
		// the route search button is clicked.
		Bundle args = new Bundle();
		args.putString(STATION_ID_KEY_FRAGMENT_ARGUMENT, searchResultId);
		args.putInt("com.selvimex.core.android.poi.RouteSearchContainer", routeContainerId);
		args.putInt("com.selvimex.core.android.poi.POI_DETAIL_CONTAINER", fragmentContainer);
		
		poiFragment.setArguments(args);

		return poiFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Registered as a controller before super.onCreate, so it exists before any parent setup
		// in that call.
		streetViewLoader = new StreetViewLookup(getActivity());
		addController(streetViewLoader);
		
		super.onCreate(savedInstanceState);
		
		emmaManager = new EmmaConnection(getActivity());
		// Creates the database helper and the query helper lazily; both stay in use until
		// onDestroy clears them.
		queryHelper = getQueryHelper();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// Sent on each view creation, before the layout is inflated.
		sendResumedBroadcast();

		return inflater.inflate(R.layout.poi_detail_hafas_station_layout, null);
	}

	@Override
	public void onStart() {
		super.onStart();
		// If a query fails, stationName and stationLocation keep their previous values (null on
		// first start), which makes updateStationView skip the label text and the buttons.
		try {
			stationName = queryHelper.getNameForStation(getStationId());
			stationLocation = queryHelper.getLocationForStation(getStationId());
		} catch (SQLException e) {
			DebugLog.logError("CORE_HAFAS_POI_DETAIL_FRAGMENT", "Cannot find name for station %s; error: %s", getStationId(), e.getMessage());
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Runs after onStart, so the name and location read there are available to
		// updateStationView.
		sendBroadcastForAction("com.selvimex.core.android.map.PublicStationsMapController.ShowStationPOIOnMapBroadcastAction");
		updateStationView();
		sendBlurMapBroadcast(false);
	}

	@Override
	public void onPause() {
		super.onPause();

		// Mirrors the show broadcast sent in onResume, with the same station id extra.
		sendBroadcastForAction("com.selvimex.core.android.map.PublicStationsMapController.RemoveStationPOIOnMapBroadcastAction");

		// Pairs with runWhenDocumentAvailable in startRouteSearch; onResume queues the task again
		// through updateStationView.
		emmaManager.cancelRunWhenAvailable(nearbyRouteTask);
		emmaManager.unbindService();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Both helpers are cleared, so the lazy getters would create fresh ones if used again.
		queryHelper = null;
		if (databaseHelper != null) {
			databaseHelper.close();
			databaseHelper = null;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();

		// Tells local listeners the detail page is gone, as the counterpart of the resumed
		// broadcast sent from onCreateView.
		sendDetachedBroadcast();
	}

	protected void sendDetachedBroadcast() {
		Intent broadcast = new Intent();
		broadcast.setAction("com.selvimex.core.android.poi.PoiDetailFragmentDetached");

		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(broadcast);
	}

	@Override
	protected CoreSearchResult.DisplayType getDisplayType() {
		return null;
	}

	protected void sendResumedBroadcast() {
		Intent broadcast = new Intent();
		broadcast.setAction("com.selvimex.core.android.poi.PoiDetailFragmentResumed");

		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(broadcast);
	}

	protected String getStationId() {
		return getArguments().getString(STATION_ID_KEY_FRAGMENT_ARGUMENT);
	}

	private void updateStationView() {
		View view = getView();
		// Called from onResume, after onCreateView has returned the view; a null view fails fast
		// here.
		if (view == null) {
			throw new IllegalStateException("The getView() call in HafasLocationPoiDetailFragment returned null");
		}

		TextView nameLabel = (TextView) view.findViewById(R.id.location_list_row_name);

		// A blank or missing name keeps the label's layout text.
		if (!StringUtils.isBlank(stationName)) {
			nameLabel.setText(stationName);
		}

		if (stationLocation != null) {
			Location loc = new Location("SELVIMEX_API_PROVIDER");
			loc.setLatitude(stationLocation.getLatitude());
			loc.setLongitude(stationLocation.getLongitude());

			// An invalid location starts nothing, so the route search, nearby stations and street
			// view steps are all skipped.
			if (LocationUtils.isValidLocation(loc)) {
				startRouteSearch(loc);
			}
		}
	}

	/**
	 * Runnable passed to {@link EmmaConnection#runWhenDocumentAvailable(Runnable)}; enables the nearby stations
	 * button when public transportation routes are enabled.
	 */
	private Runnable nearbyRouteTask = new Runnable() {
		@Override
		public void run() {
			// Settings are read when the connection runs the task, not when it was queued, and the
			// location is checked again at that time.
			AppSettings appSettings = emmaManager.getSettings().getAppSettings();
			if (appSettings.isEnablePublicTransportationRoute() &&
					LocationUtils.isValidLocation(HafasLocationPoiDetailFragment.this.stationLocation)) {
				setupNearbyStationsButton(HafasLocationPoiDetailFragment.this.stationLocation);
			}
		}
	};

	private void startRouteSearch(Location location) {
		// Wires the route button, queues the nearby stations task and starts the street view
		// lookup, whose result onStreetViewResult ignores.
		if (LocationUtils.isValidLocation(stationLocation)) {
			setupRouteSearchButton();

			emmaManager.runWhenDocumentAvailable(nearbyRouteTask);
			streetViewLoader.lookup(this, new Waypoint(stationLocation));
		}
	}

	/* Toolbar button */
	private void setupRouteSearchButton() {
		// Copied to a final local so the click handler uses the location seen at setup time.
		final Location location = stationLocation;
		// When the fragment is not visible the button gets no handler and is not enabled here.
		if (isVisible() && LocationUtils.isValidLocation(location)) {
			TextView routeSearchBtn = (TextView) getView().findViewById(R.id.poiTopBarRouteSearch);
			routeSearchBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Longitude is passed before latitude, and a null name falls back to the
					// unknown name string.
					RouteSearchFragment.showRoute(
							(BaseFragmentActivity) getActivity(),
							getArguments().getInt("com.selvimex.core.android.poi.RouteSearchContainer"),
							getArguments().getInt("com.selvimex.core.android.poi.POI_DETAIL_CONTAINER"),
							location.getLongitude(), location.getLatitude(),
							stationName == null ?
							getActivity().getString(R.string.unknown_name) :
							stationName);
				}
			});
			routeSearchBtn.setEnabled(true);
		}
	}
	
	@Override
	public void onStreetViewResult(StreetViewResponseResult result) {
		// We do not serve streetview stuff to stations.
	}
	
	/* Toolbar button */
	private void setupNearbyStationsButton(final Location location) {
		// Uses getView without a null check; it runs only from nearbyRouteTask, which is queued in
		// onResume and cancelled in onPause.
		TextView nearbyStationsBtn = (TextView) getView().findViewById(R.id.poiTopBarNearbyStations);
		nearbyStationsBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Coordinates are sent as decimal strings, longitude first.
				HafasLocationSearchService.startNearbySearch(getActivity(), String.valueOf(location.getLongitude()),
						String.valueOf(location.getLatitude()));
			}
		});
		nearbyStationsBtn.setEnabled(true);
	}

	private HafasLocationListQueryHelper getQueryHelper() {
		// onCreate calls this first, which also creates the database helper through
		// getDatabaseHelper.
		if (this.queryHelper == null) {
			this.queryHelper = new HafasLocationListQueryHelper(getDatabaseHelper());
		}
		return this.queryHelper;
	}

	private HafasDatabaseHelper getDatabaseHelper() {
		if (this.databaseHelper == null) {
			// Reuses the helper while this fragment holds it; onDestroy closes and clears it.
			this.databaseHelper = HafasDatabaseHelper.getHelper(getActivity());
		}
		return this.databaseHelper;
	}

	private void sendBroadcastForAction(String action) {
		Intent broadcast = new Intent();
		broadcast.setAction(action);
		// Every station broadcast carries the station id under this key.
		broadcast.putExtra("com.selvimex.core.android.map.PublicStationsMapController.StationIdKey", getStationId());

		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(broadcast);
	}
}
