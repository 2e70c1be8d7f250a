/*
 * Shows the detail page for a map point chosen by long hold, passed in as a Waypoint through the
 * fragment arguments. The view shows the best known address, or an unknown-address text, above the
 * point's coordinates. On resume the fragment queues toolbar setup until the settings document is
 * available, registers for search broadcasts, announces the long-hold point, and starts a reverse
 * geocode when no valid address is known yet. A finished reverse geocode makes the service holder
 * run geocodeRunnable, which fills the address fields and refreshes the name, and onPause undoes
 * the resume steps.
 */
package com.selvimex.core.android.layers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.core.res.R;
import com.selvimex.core.android.activity.BaseFragmentActivity;
import com.selvimex.core.android.controller.ControllerFragment;
import com.selvimex.core.android.helpers.errors.ParseException;
import com.selvimex.core.android.map.streetview.StreetViewActivity;
import com.selvimex.core.android.map.streetview.StreetViewLookup;
import com.selvimex.core.android.map.streetview.StreetViewLookup.StreetViewListener;
import com.selvimex.core.android.emma.EmmaConnection;
import com.selvimex.core.android.routesearch.RouteSearchFragment;
import com.selvimex.core.android.search.service.HafasLocationSearchService;
import com.selvimex.core.android.search.service.ReverseGeocodingService;
import com.selvimex.core.android.search.service.SearchStateExtras;
import com.selvimex.core.android.searchapi.generic.model.StreetViewDetails;
import com.selvimex.core.android.searchapi.generic.model.Waypoint;
import com.selvimex.core.android.searchapi.getapi.LocationModelGUIWrapper;
import com.selvimex.core.android.searchapi.getapi.model.GeocodingResponse;
import com.selvimex.core.android.searchapi.getapi.model.Location;
import com.selvimex.core.android.searchapi.getapi.model.StreetViewResponseResult;
import com.selvimex.core.android.searchapi.wrapper.MissingAPIPropertyException;
import com.selvimex.core.android.settings.model.AppSettings;
import com.selvimex.core.android.settings.model.Settings;
import com.selvimex.core.android.settings.model.TurnByTurnNavigationSettings;
import com.selvimex.core.android.util.NavigationLauncher;
import com.selvimex.core.android.util.ShareUtils;
import com.selvimex.core.android.util.StringUtils;
import com.selvimex.shared.object.service.SharedObjectServiceConnection;

import java.text.DecimalFormat;

public class PoiDetailFragment extends ControllerFragment implements StreetViewListener {
	/**
	 * int for route search fragment container
	 */
	private static final String ROUTE_SEARCH_CONTAINER_RESOURCE_ID		= "com.selvimex.core.android.poi.RouteSearchContainerId";
	private static final String POI_DETAIL_CONTAINER_RESOURCE_ID		= "com.selvimex.core.android.poi.POI_DETAIL_CONTAINER_ID";
	/**
	 * Bundle key under which newInstance writes the waypoint and onCreate reads it back.
	 */
	private static final String LONGHOLD_WAYPOINT						= "com.selvimex.core.android.poi.ClickedWaypoint";

	private EmmaConnection emmaManager;

	/**
	 * Formats coordinates with up to six decimals and no trailing zeros, e.g. 48.2 gives "48.2"
	 * and 16.3725801 gives "16.37258".
	 */
	private DecimalFormat df;
	private String addressLine1;
	private String addressLine2;
	/**
	 * The long-held point, set in onCreate and used for coordinates, broadcasts and as the route
	 * fallback.
	 */
	private Waypoint clickedWaypoint;
	/**
	 * Access road point from the reverse geocode; route search prefers it when the address is
	 * valid.
	 */
	private Waypoint accessRoadWaypoint;
	/**
	 * Cache for getDisplayAddress; stays null until a non-blank address has been built.
	 */
	private String displayAddress;

	private TextView nameLabel;
	private TextView streetViewButton;
	private TextView nearbyStationsButton;

	private SharedObjectServiceConnection<ReverseGeocodingService> geocodeServiceHolder;
	private StreetViewLookup streetViewLoader;
	
	public static PoiDetailFragment newInstance(BaseFragmentActivity activity, int poiContainerId, int routeContainerId,
			int fragmentContainer, Waypoint poi) {
		FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();

		PoiDetailFragment poiFragment = new PoiDetailFragment();

		Bundle args = new Bundle();

		// The waypoint and both container ids travel in the arguments, so they are kept when the
		// fragment is re-created.
		poi.writeWaypointToBundle(args, LONGHOLD_WAYPOINT);
		args.putInt(ROUTE_SEARCH_CONTAINER_RESOURCE_ID, routeContainerId);
		args.putInt(POI_DETAIL_CONTAINER_RESOURCE_ID, fragmentContainer);
		poiFragment.setArguments(args);

		transaction.replace(poiContainerId, poiFragment, "com.selvimex.core.android.detail.fragment.PoiDetailFragment");
		activity.commitWithBackStack(transaction, "POI_DETAIL_FRAGMENT");

		return poiFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The lookup is registered before super.onCreate, and df is created before onCreateView
		// builds any coordinate text.
		streetViewLoader = new StreetViewLookup(getActivity());
		addController(streetViewLoader);

		df = new DecimalFormat("#.######");

		super.onCreate(savedInstanceState);
		// Must be read here, because onCreateView formats its coordinates and starts the street
		// view lookup with it.
		clickedWaypoint = Waypoint.readWaypointFromBundle(getArguments(), LONGHOLD_WAYPOINT);
		emmaManager = new EmmaConnection(getActivity());

		// Holds a binding to the reverse geocoding service; geocodeRunnable reads the result
		// through it and onPause unbinds it.
		geocodeServiceHolder = new SharedObjectServiceConnection<ReverseGeocodingService>(getActivity(), new Intent(getActivity(),
				ReverseGeocodingService.class));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.long_hold_location_layout, null);

		nameLabel = ((TextView) view.findViewById(R.id.location_list_row_name));
		TextView addressLine = ((TextView) view.findViewById(R.id.location_list_row_address_line));
		// Before any geocode result arrives the address lines are null, so this shows the unknown
		// address text.
		updateNameView();
		addressLine.setText(getCoordinatesText());

		streetViewButton = (TextView) view.findViewById(R.id.poiTopBarStreetView);
		nearbyStationsButton = (TextView) view.findViewById(R.id.poiTopBarNearbyStations);

		// The result arrives in onStreetViewResult, which is what enables the street view button.
		streetViewLoader.lookup(this, clickedWaypoint);
		return view;
	}

	private void updateNameView() {
		String str = getDisplayAddress();
		if (StringUtils.isBlank(str)) {
			str = getString(R.string.unknown_address);
		}
		nameLabel.setText(str);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Toolbar buttons are wired in settingsRunnable once the settings document is available;
		// onPause cancels it.
		emmaManager.runWhenDocumentAvailable(settingsRunnable);

		registerReceivers();
		// Sends true here and false in onPause, each time with the waypoint, so listeners can show
		// and hide the point.
		sendLongHoldBroadcast(true);

		// Skipped when an access road and a non-blank address are already known, e.g. on a resume
		// after an earlier geocode.
		if (!hasValidAddress()) {
			startReverseGeocode();
		}
	}

	private void startReverseGeocode() {
		Intent serviceIntent = new Intent(getActivity(), ReverseGeocodingService.class);
		// The receiver only reacts to reverse geocode broadcasts that carry this flag as true.
		serviceIntent.putExtra("com.selvimex.core.android.poi.LongPressAction", true);
		ReverseGeocodingService.startReverseGeocodeWithIntent(serviceIntent, getActivity(), clickedWaypoint);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Reverses onResume step by step, so each resume starts with unbound connections and no
		// registered receiver.
		emmaManager.cancelRunWhenAvailable(settingsRunnable);
		emmaManager.unbindService();
		geocodeServiceHolder.unbind();

		unregisterReceivers();
		sendLongHoldBroadcast(false);
	}

	@Override
	public void onStreetViewResult(StreetViewResponseResult result) {
		if (result == null) {
			return;
		}

		try {
			// The details combine the lookup result with this fragment's id, its coordinates text,
			// the location group name and the clicked point.
			final StreetViewDetails svDetails = new StreetViewDetails(result, getId(), getCoordinatesText(), "PoiGroupLocation",
					clickedWaypoint.toLocation());

			// The button is only enabled while the fragment is visible and the details are valid.
			if (isVisible() && svDetails.isValid()) {
				streetViewButton.setEnabled(true);
				streetViewButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						openStreetView(svDetails);
					}
				});
			}
		} catch (ParseException e) {
			// The street view button stays disabled
		}
	}

	private void setupRouteSearchButton(View view) {
		View routeSearchBtn = view.findViewById(R.id.poiTopBarRouteSearch);
		routeSearchBtn.setEnabled(true);
		routeSearchBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				int routeSearchContainerResourceId = getArguments().getInt(ROUTE_SEARCH_CONTAINER_RESOURCE_ID);
				int poiDetailContainerResourceId = getArguments().getInt(POI_DETAIL_CONTAINER_RESOURCE_ID);
				// With a valid address the route goes to the access road point, otherwise to the
				// clicked point, where the display address may be null.
				if (hasValidAddress()) {
					RouteSearchFragment.showRoute(((BaseFragmentActivity) getActivity()), routeSearchContainerResourceId,
							poiDetailContainerResourceId, accessRoadWaypoint.getLongitude(), accessRoadWaypoint.getLatitude(), getDisplayAddress());
				} else {
					RouteSearchFragment.showRoute(((BaseFragmentActivity) getActivity()), routeSearchContainerResourceId,
							poiDetailContainerResourceId, clickedWaypoint.getLongitude(), clickedWaypoint.getLatitude(), getDisplayAddress());
				}
			}
		});
	}

	/**
	 * Called from settingsRunnable, so the view must exist when the settings arrive.
	 */
	private void setupShareButton(final AppSettings settings) {
		View shareMapButton = getView().findViewById(R.id.poiTopBarShareDetails);
		shareMapButton.setEnabled(true);
		shareMapButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shareLocation(settings);
			}
		});

	}

	private void shareLocation(AppSettings settings) {
		StringBuilder textToShare = buildShareText();
		String subject = getActivity().getString(R.string.shared_location);
		ShareUtils.shareHtmlByEmail(subject, textToShare, settings, getActivity());
	}

	/**
	 * Example: lines "Main St 5" and "1000 City" give "Main St 5<br>1000 City<br><br>" followed by
	 * the coordinates part; without a valid address only the coordinates part is returned.
	 */
	private StringBuilder buildShareText() {
		StringBuilder text = new StringBuilder();
		if (hasValidAddress()) {
			String addressLine1 = getAddressLine1();
			if (!StringUtils.isBlank(addressLine1)) {
				text.append(addressLine1 + "<br>");
			}
			String addressLine2 = getAddressLine2();
			if (!StringUtils.isBlank(addressLine2)) {
				text.append(addressLine2 + "<br>");
			}
			text.append("<br>");
		}
		// The formatted coordinates are inserted through getString's format arguments.
		return text.append(String.format(getActivity().getString(R.string.share_location_by_email_coordinates_part,
				df.format(clickedWaypoint.getX()), df.format(clickedWaypoint.getY()))));
	}

	private String getDisplayAddress() {
		// Built once and cached as soon as it is non-blank, so later changes to the address lines
		// do not alter a cached value.
		if (displayAddress == null) {
			StringBuilder builder = new StringBuilder();
			String addressLine1 = getAddressLine1();
			String addressLine2 = getAddressLine2();
			if (!StringUtils.isBlank(addressLine1)) {
				builder.append(addressLine1);
			}
			// Example: "Main St 5" and "1000 City" give "Main St 5, 1000 City"; a single non-blank
			// line is used alone, and with neither the cache stays null and null is returned.
			if (!StringUtils.isBlank(addressLine1) && !StringUtils.isBlank(addressLine2)) {
				builder.append(", ");
			}
			if (!StringUtils.isBlank(addressLine2)) {
				builder.append(addressLine2);
			}
			if (!StringUtils.isBlank(builder.toString())) {
				displayAddress = builder.toString();
			}
		}
		return displayAddress;
	}

	private String getAddressLine1() {
		return addressLine1;
	}

	private String getAddressLine2() {
		return addressLine2;
	}

	private String getCoordinatesText() {
		// Latitude comes first, e.g. "48.2, 16.37258".
		return df.format(clickedWaypoint.getLatitude()) + ", " + df.format(clickedWaypoint.getLongitude());
	}

	private void openStreetView(StreetViewDetails svDetails) {
		Intent svIntent = new Intent(getActivity(), StreetViewActivity.class);
		svIntent.putExtra("com.selvimex.core.android.searchapi.generic.model.StreetViewLocation.STREET_VIEW_LOCATION_INTENT_KEY", svDetails);

		startActivity(svIntent);
	}

	private void setupPublicTransportButton(Settings settings) {
		// When public transport routes are disabled the button gets no handler.
		if (settings.getAppSettings().isEnablePublicTransportationRoute()) {
			nearbyStationsButton.setEnabled(true);
			nearbyStationsButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// Unlike the displayed text, these coordinates keep full double precision,
					// with longitude first.
					HafasLocationSearchService.startNearbySearch(getActivity(),
							Double.toString(clickedWaypoint.getLongitude()), Double.toString(clickedWaypoint.getLatitude()));
				}
			});
		}
	}

	private Runnable settingsRunnable = new Runnable() {
		public void run() {
			// Runs once the settings document is available; every button it wires needs getView to
			// be non-null.
			Settings settings = emmaManager.getSettings();

			setupPublicTransportButton(settings);
			setupShareButton(settings.getAppSettings());
			setupNavigationButton(settings.getTurnByTurnNavigationSettings(), clickedWaypoint);

			// The route search button is wired only when Selvimex routes are enabled.
			if (settings.getAppSettings().getRouteSettings().getSelvimexRouteSettings().isEnableSelvimexRoute()) {
				setupRouteSearchButton(getView());
			}
		}
	};

	private Runnable geocodeRunnable = new Runnable() {
		@Override
		public void run() {
			// Runs as a callback after a reverse geocode broadcast reported state 1.
			ReverseGeocodingService service = geocodeServiceHolder.getService();
			GeocodingResponse response = service.getResponse();
			// Cleared first so an empty or failed response leaves no address from an earlier
			// point.
			addressLine1 = null;
			addressLine2 = null;
			if (service.hasCachedResult() && response != null && response.getLocations() != null && response.getLocations().length > 0) {
				// Only the first location in the response is used.
				Location loc = response.getLocations()[0];
				LocationModelGUIWrapper wrapper = new LocationModelGUIWrapper(loc);

				try {
					// The assignments run in this order, so a missing property can leave the
					// access road set while the address lines stay null.
					accessRoadWaypoint = wrapper.getAccessRoadWaypoint();
					addressLine1 = wrapper.getAddressLine1();
					addressLine2 = wrapper.getAddressLine2();
				} catch (MissingAPIPropertyException e) {
					// Keeps the values set so far
				}
			}
			// Refreshes the label even without a result; getDisplayAddress then returns its cached
			// value or null.
			updateNameView();
		}
	};

	private void setupNavigationButton(final TurnByTurnNavigationSettings settings, final Waypoint waypoint) {
		// With navigation disabled the button gets no handler.
		boolean enableButton = settings.isEnabled();

		if (enableButton) {
			TextView navigationBtn = (TextView) getView().findViewById(R.id.poiTopBarNavigation);
			navigationBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Passes the configured intent action with latitude first, then longitude.
					NavigationLauncher.launchNavigation(getActivity(), settings.getnDriveNavigationIntentAction(),
							waypoint.getLatitude(), waypoint.getLongitude());
				}
			});
			navigationBtn.setEnabled(true);
		}
	}

	private BroadcastReceiver searchReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// For nearby station search results only state 1 is handled; an error or a missing
			// result id (read as 0) shows a toast instead of the station.
			if ("com.selvimex.core.android.search.service.HafasLocationSearchService.BROADCAST_ACTION".equals(action)) {
				int state = SearchStateExtras.getSearchState(intent);

				if (state == 1) {
					long searchResultId = intent.getLongExtra("com.selvimex.core.android.search.service.SearchResultId", 0);

					if (!SearchStateExtras.hasAnyError(intent) && searchResultId != 0) {
						showStationOnMap(searchResultId);
					} else {
						String message = getActivity().getString(R.string.pubtrans_no_nearby_station);
						Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
					}
				}
			} else if ("com.selvimex.core.android.search.service.ReverseGeocodingService.REVERSE_GEOCODE_SEARCH".equals(action) &&
					intent.getBooleanExtra("com.selvimex.core.android.poi.LongPressAction", false)) {
				// Reached only for reverse geocode broadcasts flagged as started from this
				// long-press page.
				int searchState = SearchStateExtras.getSearchState(intent);
				onSearchResult(searchState);
			}
		}
	};

	private void registerReceivers() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.selvimex.core.android.search.service.HafasLocationSearchService.BROADCAST_ACTION");
		filter.addAction("com.selvimex.core.android.search.service.ReverseGeocodingService.REVERSE_GEOCODE_SEARCH");

		// Registered on the activity context, not on LocalBroadcastManager, so only globally sent
		// broadcasts with these actions arrive.
		getActivity().registerReceiver(searchReceiver, filter);
	}

	private void unregisterReceivers() {
		getActivity().unregisterReceiver(searchReceiver);
	}

	private void showStationOnMap(long stationId) {
		// The station id reaches the map under its own key through a local broadcast.
		Intent broadcast = createBroadcastIntent("com.selvimex.core.android.map.PublicStationsMapController.PUBLIC_NEARBY_STATIONS_SHOW_ON_MAP_BROADCAST_ACTION");
		broadcast.putExtra("com.selvimex.core.android.map.PublicStationsMapController.public_nearby_station_id", stationId);

		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(broadcast);
	}

	private void sendLongHoldBroadcast(boolean isLongHolding) {
		Intent broadcast = createBroadcastIntent("com.selvimex.core.android.poi.DisplayLongHoldPOI");
		broadcast.putExtra("com.selvimex.core.android.poi.LongPressPOIVisible", isLongHolding);
		clickedWaypoint.writeWaypointToIntent(broadcast);

		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(broadcast);
	}

	private Intent createBroadcastIntent(String action) {
		Intent broadcast = new Intent();
		broadcast.setAction(action);
		return broadcast;
	}

	private void onSearchResult(int searchState) {
		// Only state 1 queues geocodeRunnable on the service holder; other states leave the
		// address unchanged.
		if (searchState == 1) {
			geocodeServiceHolder.addCallback(geocodeRunnable);
		}
	}

	private boolean hasValidAddress() {
		// Both a valid access road point and a non-blank display address are needed; the display
		// address alone is not enough.
		return Waypoint.isValidWaypoint(accessRoadWaypoint) && !StringUtils.isBlank(getDisplayAddress());
	}
}
