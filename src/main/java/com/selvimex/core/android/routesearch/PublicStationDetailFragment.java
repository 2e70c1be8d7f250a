/*
 * Shows the departures of one public-transport station as a list, optionally only those heading to
 * a given destination. Station ids and trip details travel in the fragment arguments. onCreate
 * adds the database, header, image-download and station-header controllers, then calls
 * super.onCreate. Each resume registers a receiver and either asks the search service for a new
 * board or reuses the stored one. A result broadcast carries a database id: the board is loaded
 * from SQLite, the previous board row is deleted, the adapter is updated and another search is
 * scheduled a minute later. The stored board's id and the time of the last result survive in saved
 * state, so a recreated fragment reloads the board and waits only for the rest of that minute.
 */
package com.selvimex.core.android.routesearch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.core.resources.R;
import com.selvimex.core.android.activity.BaseFragmentActivity;
import com.selvimex.core.android.download.DownloadController;
import com.selvimex.core.android.controller.LayoutControllerListFragment;
import com.selvimex.core.android.emma.EmmaConnection;
import com.selvimex.core.android.map.SearchQueryProvider;
import com.selvimex.core.android.search.service.HafasDepartureBoardSearchService;
import com.selvimex.core.android.search.service.SearchParameters;
import com.selvimex.core.android.search.service.SearchStateExtras;
import com.selvimex.core.android.util.CountdownRunnable;
import com.selvimex.core.android.util.log.DebugLog;
import com.selvimex.core.android.searchapi.getapi.model.RouteWaypoint;
import com.selvimex.core.android.searchapi.hafas.adapter.StationDetailAdapter;
import com.selvimex.core.android.searchapi.hafas.model.departureboard.Departure;
import com.selvimex.core.android.searchapi.hafas.model.departureboard.DepartureBoard;
import com.selvimex.core.android.searchapi.hafas.orm.HafasLocationListQueryHelper;
import com.selvimex.core.android.searchapi.hafas.orm.HafasTripQueryHelper;

import java.sql.SQLException;
import java.text.ParseException;
import java.util.Collection;
import java.util.Date;

public class PublicStationDetailFragment extends LayoutControllerListFragment implements PublicStationDetailController.StationActionCallback
{
	private Handler handler;

	/**
	 * Wall-clock milliseconds of the last successful board load. It is set in onSearchResult, not
	 * in onPause, and getRemainingRefreshDelay measures the minute from it.
	 */
	private long pausedTime;
	private DepartureBoard departureBoard;

	private PublicStationDetailController departureListController;
	private StationDetailAdapter stationDetailAdapter;
	private DepartureBoardDeleter databaseHelper;
	private EmmaConnection emmaTracker;
	private CountdownRunnable delayedRunner;
	private DownloadController<Object, Bitmap> imageCache;
	private HafasLocationListQueryHelper locationQueryHelper;
	private HafasTripQueryHelper tripQueryHelper;
	private RouteTopButtonBarController headerView;
	/**
	 * Row id of the board currently shown. 0 means nothing is stored, and onActivityCreated then
	 * skips the database lookup.
	 */
	private long departureBoardId = 0;

	/**
	 * Posted by scheduleRefresh. Each run starts a search whose result posts this runnable again,
	 * which gives one refresh a minute while the fragment is resumed.
	 */
	private Runnable refreshRunnable = new Runnable() {
		@Override
		public void run() {
			requestDepartureBoard();
		}
	};

	/**
	 * Registered in onResume and unregistered in onPause through the activity, so results that
	 * arrive while paused are not handled. Other actions are ignored.
	 */
	private final BroadcastReceiver departureBoardReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.selvimex.core.android.search.service.HafasDepartureBoardSearchService.HAFAS_DEPARTURE_BOARD_SEARCH")) {
				onSearchResult(intent);
			}
		}
	};

	/**
	 * With no destination id, hasDestination is false, so the plain station controller is used and
	 * every departure is requested.
	 */
	public static PublicStationDetailFragment newInstance(BaseFragmentActivity parent, int container, String departureStationId) {

		Bundle args = new Bundle();
		args.putString("com.selvimex.core.android.routesearch.public_station_detail_departure_station_id", departureStationId);

		return showFragment(parent, container, args);
	}

	/**
	 * endWaypoint must not be null, because its bundle writer is called directly. The destination
	 * id makes hasDestination true, which picks AlternateRouteHeader and the formatted header
	 * title.
	 */
	public static PublicStationDetailFragment newInstance(BaseFragmentActivity parent, int container, String departureStationId, String destinationStationId, RouteWaypoint endWaypoint, String endLocationName) {

		Bundle args = new Bundle();
		args.putString("com.selvimex.core.android.routesearch.public_station_detail_departure_station_id", departureStationId);
		args.putString("com.selvimex.core.android.routesearch.public_station_detail_destination_station_id", destinationStationId);
		endWaypoint.writeEndWaypointToBundle(args);
		args.putString("com.selvimex.core.android.routesearch.public_station_detail_trip_end_location_name", endLocationName);

		return showFragment(parent, container, args);
	}

	/**
	 * Arguments are attached before the transaction is committed. The fragment replaces whatever
	 * is in the container and is put on the back stack, so back returns to the previous screen.
	 */
	private static PublicStationDetailFragment showFragment(BaseFragmentActivity parent, int container, Bundle args) {
		FragmentTransaction transaction = parent.getSupportFragmentManager().beginTransaction();
		transaction.setBreadCrumbTitle(R.string.public_station_detail_fragment_breadcrumb_title);
		PublicStationDetailFragment fragment = new PublicStationDetailFragment();
		fragment.setArguments(args);
		transaction.replace(container, fragment, "com.selvimex.core.android.routesearch.PublicStationDetailListFragment");
		parent.commitWithBackStack(transaction, "PUBLIC_STATION_DETAIL_FRAGMENT");
		return fragment;

	}

	/**
	 * All four controllers are added before super.onCreate runs. The header class is chosen by
	 * whether a destination id was passed.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		databaseHelper = new DepartureBoardDeleter(getActivity());
		addController(databaseHelper);
		headerView = new RouteTopButtonBarController(getActivity());
		addController(headerView);
		imageCache = new DownloadController<Object, Bitmap>(getActivity());
		addController(imageCache);

		delayedRunner = new CountdownRunnable();

		if (hasDestination()) {
			departureListController = new AlternateRouteHeader(getActivity(), this, delayedRunner, imageCache, getDepartureStationId(), getEndWaypoint(), getTripEndLocationName());
		}
		else {
			departureListController = new PublicStationDetailController(getActivity(), this, delayedRunner, imageCache, getDepartureStationId());
		}
		addController(departureListController);

		super.onCreate(savedInstanceState);

		handler = new Handler();

		// Both query helpers share the database helper owned by the DepartureBoardDeleter
		// controller. locationQueryHelper is also used for header and station-name lookups.
		tripQueryHelper = new HafasTripQueryHelper(databaseHelper.getHelper());
		locationQueryHelper = new HafasLocationListQueryHelper(databaseHelper.getHelper());
		departureListController.setLocationQueryHelper(locationQueryHelper);
		emmaTracker = new EmmaConnection(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The search panel starts dismissed and hidden; onCreateContent shows it again and fills
		// it with the header view.
		searchController.dismiss();
		searchController.setVisible(false);
		return searchController.getContentView();
	}

	@Override
	protected void onCreateContent(SearchQueryProvider searchQueryProvider, ViewGroup container, LayoutInflater inflater) {
		searchController.show();
		updateHeaderText();
		// An Android view can have only one parent, so the header is detached before it is set as
		// the panel content.
		headerView.detachViewFromParent();
		searchController.setContentView(headerView.getView());
	}

	@Override
	protected void onCreateOverlay(SearchQueryProvider searchQueryProvider, ViewGroup container, LayoutInflater inflater) {
		View bottomBar = inflater.inflate(R.layout.public_station_details, container, false);
		searchController.removeContentView(bottomBar);
	}

	private void updateHeaderText() {
		if (hasDestination()) {
			// The destination name goes into the localized format string. If the name lookup
			// fails, the unknown-name text is used instead.
			headerView.setTopLabelText(String.format(getString(R.string.pubtrans_other_departures), getDestinationName()));
		}
		else {
			headerView.setTopLabelText(getString(R.string.pubtrans_departures));
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// On recreation the board id and last-load time come from onSaveInstanceState. A
		// pausedTime of 0 makes the refresh delay 0.
		if (savedInstanceState != null) {
			departureBoardId = savedInstanceState.getLong("com.selvimex.core.android.routesearch.DepartureBoardDatabaseId");
			pausedTime = savedInstanceState.getLong("com.selvimex.core.android.routesearch.PausedTimeKey", 0);
		}

		try {
			// If the load fails or returns nothing, departureBoard stays null, and onResume then
			// creates an empty board and starts a new search.
			if (departureBoardId != 0) {
				departureBoard = loadDepartureBoard(departureBoardId);
			}
		}
		catch (SQLException e) {
			DebugLog.logError("CORE_PUBLIC_ROUTE_DETAIL_FRAGMENT", "No data found in sqlite database for id " + departureBoardId + ". Will create a empty response");
			e.printStackTrace();
		}

		// A ListView header is added while no adapter is set, because older ListView versions
		// reject addHeaderView after setAdapter.
		setListAdapter(null);

		addListHeader();

		// departureBoard may still be null here; onSearchResult hands the loaded board to the
		// adapter later.
		stationDetailAdapter = new StationDetailAdapter(getActivity(), departureBoard, databaseHelper.getHelper());
		setListAdapter(stationDetailAdapter);
	}


	@Override
	public void onResume() {
		super.onResume();
		registerDepartureBoardReceiver();
		// With no board, an empty one stands in so that onSearchResult can read its id and
		// removeExpiredDepartures has an object to work on.
		if (departureBoard == null) {
			departureBoard = new DepartureBoard();
			requestDepartureBoard();
			delayedRunner.setup(updateRunnable, 3);
		}
		else {
			// For example, if the last result came 45 s ago the next search runs in 15 s. After
			// more than a minute it runs at once.
			scheduleRefresh(getRemainingRefreshDelay());
			removeExpiredDepartures();
			delayedRunner.setup(updateRunnable, 2);
		}

		emmaTracker.runWhenDocumentAvailable(delayedRunner);
		sendMapBroadcast("com.selvimex.core.android.map.PublicStationsMapController.ShowStationPOIOnMapBroadcastAction");
	}

	@Override
	public void onPause() {
		super.onPause();
		sendMapBroadcast("com.selvimex.core.android.map.PublicStationsMapController.RemoveStationPOIOnMapBroadcastAction");
		// Drops any pending refresh so no searches start while paused. onResume schedules again
		// from pausedTime.
		handler.removeCallbacks(refreshRunnable);
		unregisterDepartureBoardReceiver();
		emmaTracker.cancelRunWhenAvailable(delayedRunner);
		emmaTracker.unbindService();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong("com.selvimex.core.android.routesearch.DepartureBoardDatabaseId", departureBoardId);
		outState.putLong("com.selvimex.core.android.routesearch.PausedTimeKey", pausedTime);
	}

	@Override
	public void onSearchCleared() {
		searchController.clearQuery();
	}

	private void registerDepartureBoardReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.selvimex.core.android.search.service.HafasDepartureBoardSearchService.HAFAS_DEPARTURE_BOARD_SEARCH");
		getActivity().registerReceiver(departureBoardReceiver, intentFilter);

	}

	private void unregisterDepartureBoardReceiver() {
		getActivity().unregisterReceiver(departureBoardReceiver);
	}

	/**
	 * The destination id is null when none was passed. The search always uses the current time.
	 */
	private void requestDepartureBoard() {
		HafasDepartureBoardSearchService.startSearch(getActivity(), getDepartureStationId(), getDestinationStationId(), new Date(System.currentTimeMillis()));
	}

	/**
	 * Only search state 1 is handled. On success, the board id from the intent is loaded, and only
	 * if it exists is the old row deleted and the board swapped in. On failure, expired departures
	 * are pruned and a no-hits result shows a one-row message list. In both cases the countdown
	 * runner is run, the adapter is notified and the next search is scheduled in 60 s.
	 */
	private void onSearchResult(Intent intent) {
		int state = SearchStateExtras.getSearchState(intent);
		if (state == 1) {
			if (SearchStateExtras.isSuccess(intent)) {
				// Read before the swap so the row deleted is the previous board's, which may be
				// the empty placeholder's id.
				long currentDepartureBoardId = departureBoard.getId();
				long newDepartureBoardId = SearchParameters.getSearchResultId(intent);
				try {
					DepartureBoard loadedDepartureBoard = loadDepartureBoard(newDepartureBoardId);
					if (loadedDepartureBoard != null) {
						int rowsDeleted = databaseHelper.deleteDepartureBoard(currentDepartureBoardId);
						DebugLog.logDebug("CORE_PUBLIC_ROUTE_DETAIL_FRAGMENT", "deleted " + rowsDeleted + " rows in departure board table");
						departureBoardId = newDepartureBoardId;
						departureBoard = loadedDepartureBoard;
						stationDetailAdapter.setDepartureBoard(departureBoard);
						// An earlier no-hits result may have replaced the list adapter with the
						// message adapter.
						if (getListAdapter() != stationDetailAdapter) {
							setListAdapter(stationDetailAdapter);
						}
						// Marks the start of the next refresh minute for getRemainingRefreshDelay.
						pausedTime = System.currentTimeMillis();
					}
				}
				catch (SQLException ex) {
					DebugLog.logError("CORE_PUBLIC_ROUTE_DETAIL_FRAGMENT", "SQLException when loading departure board " + newDepartureBoardId + ": " + ex.getMessage());
				}
			}
			else {
				removeExpiredDepartures();
				if (SearchStateExtras.hasNoHitsError(intent)) {
					setListAdapter(new ArrayAdapter<String>(getActivity(), R.layout.no_hits_list_row, R.id.no_hits_text_view, new String[] { getString(R.string.pubtrans_nodepartures) }));
				}
			}
			delayedRunner.run();
			stationDetailAdapter.notifyDataSetChanged();
			scheduleRefresh(60000L);
		}
	}

	/**
	 * Callers treat a null result as "no stored board".
	 */
	private DepartureBoard loadDepartureBoard(long departureBoardId) throws SQLException {
		return databaseHelper.getHelper().getDepartureBoardDao().queryForId(departureBoardId);
	}

	private String getDepartureStationId() {
		return getArguments().getString("com.selvimex.core.android.routesearch.public_station_detail_departure_station_id");
	}

	private String getDestinationStationId() {
		return getArguments().getString("com.selvimex.core.android.routesearch.public_station_detail_destination_station_id");
	}

	private String getTripEndLocationName() {
		return getArguments().getString("com.selvimex.core.android.routesearch.public_station_detail_trip_end_location_name");
	}

	private RouteWaypoint getEndWaypoint() {
		return RouteWaypoint.readEndWaypointFromBundle(getArguments());
	}

	private String getDestinationName() {
		return lookupStationName(getDestinationStationId());
	}

	/**
	 * A database error yields the localized unknown-name text instead of throwing.
	 */
	private String lookupStationName(String stationId) {
		String departureStationName;
		try {
			departureStationName = locationQueryHelper.getNameForStation(stationId);
		}
		catch (SQLException e) {
			departureStationName = getString(R.string.unknown_name);
		}
		return departureStationName;
	}

	/**
	 * Each departure whose parsed time is before now is deleted through the database helper. A
	 * departure with an unparsable date is logged and kept, and a null departure collection does
	 * nothing.
	 */
	private void removeExpiredDepartures() {
		Collection<Departure> departures = departureBoard.getDepartures();
		if (departures != null) {
			for (Departure it : departures) {
				try {
					if (tripQueryHelper.getDepartureTime(it).before(new Date(System.currentTimeMillis()))) {
						databaseHelper.deleteDeparture(it);
					}
				}
				catch (ParseException e) {
					DebugLog.logError("CORE_PUBLIC_ROUTE_DETAIL_FRAGMENT", "departure contained unparsable date: " + it.getDate() + it.getTime());
				}
				catch (SQLException e) {
					DebugLog.logError("CORE_PUBLIC_ROUTE_DETAIL_FRAGMENT", "SQLException when deleting departure: " + e.getMessage());
					e.printStackTrace();
				}
			}
		}
	}

	private void scheduleRefresh(long delay) {
		handler.postDelayed(refreshRunnable, delay);
	}

	/**
	 * 60000 minus the time since the last load, clamped at 0. Loaded 20 000 ms ago gives 40 000;
	 * loaded 90 000 ms ago gives 0.
	 */
	private long getRemainingRefreshDelay() {
		long currentTime = System.currentTimeMillis();
		long timeLeftToRefresh = 60000L - (currentTime - pausedTime);
		return Math.max(timeLeftToRefresh, 0);
	}

	/**
	 * Handed to delayedRunner in onResume. It loads the station image through the EMMA connection
	 * and refreshes the station name label.
	 */
	private Runnable updateRunnable = new Runnable() {
		@Override
		public void run() {
			departureListController.loadStationImage(emmaTracker);
			departureListController.updateNameLabel();
		}
	};

	private void addListHeader() {
		getListView().addHeaderView(departureListController.getView());
	}

	/**
	 * Sent in-process through LocalBroadcastManager with the departure station id, so the map can
	 * add or remove that station's marker.
	 */
	private void sendMapBroadcast(String action) {
		Intent intent = new Intent();
		intent.setAction(action);
		intent.putExtra("com.selvimex.core.android.map.PublicStationsMapController.StationIdKey", getDepartureStationId());
		sendLocalBroadcast(intent);
	}

	private void sendLocalBroadcast(Intent intent) {
		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
	}


	/**
	 * True only when the destination-aware newInstance was used.
	 */
	private boolean hasDestination() {
		return getDestinationStationId() != null;
	}

}
