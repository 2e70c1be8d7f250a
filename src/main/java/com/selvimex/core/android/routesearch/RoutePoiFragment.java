/*
 * Pages through the instruction steps of the cached route result in a Gallery, with arrow buttons
 * and a two-digit step number, and tells the map where the selected step is. Steps are read from
 * RouteSearchService through a shared service connection. The gallery is filled by updateRunnable,
 * which is handed to that connection on resume or when a route search broadcast reports state 1.
 * Saved state keeps the service's search intent and the selected index. On recreation the search
 * is started again from that intent, and the index falls back to the instruction number passed in
 * the arguments.
 */
package com.selvimex.core.android.routesearch;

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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.TextView;

import com.core.resources.R;
import com.selvimex.core.android.activity.BaseFragmentActivity;
import com.selvimex.core.android.animation.BaseResultFragment;
import com.selvimex.core.android.search.service.RouteSearchService;
import com.selvimex.core.android.search.service.SearchStateExtras;
import com.selvimex.core.android.searchapi.generic.model.Waypoint;
import com.selvimex.core.android.searchapi.getapi.model.RouteInstructions;
import com.selvimex.core.android.searchapi.wrapper.MissingAPIPropertyException;
import com.selvimex.core.android.util.log.DebugLog;
import com.selvimex.shared.object.service.SharedObjectServiceConnection;

public class RoutePoiFragment extends BaseResultFragment
{

	private TextView numberView;
	private View leadingArrow;
	private View trailingArrow;
	private Gallery gallery;

	/**
	 * Selected step index. -1 means nothing was restored, which makes onCreate fall back to the
	 * argument.
	 */
	private int currentIndex;
	protected SharedObjectServiceConnection<RouteSearchService> routeSearchService;
	private Intent routeIntent;

	private Runnable updateRunnable = new Runnable() {
		@Override
		public void run() {
			updateGallery();
		}
	};
	/**
	 * The leading arrow moves back but not below 0. The other arrow moves forward only while a
	 * next step exists: with 5 steps, index 4 stays 4. With no cached result the index stays put.
	 * The selection is then applied with animation.
	 */
	private View.OnClickListener arrowClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			currentIndex = gallery.getSelectedItemPosition();
			if (view.getId() == R.id.route_detail_arrow_leading) {
				if (currentIndex > 0) {
					currentIndex = currentIndex - 1;
				}
			}
			else {
				try {
					if (getInstructionFeatures().length > (currentIndex + 1)) {
						currentIndex = currentIndex + 1;
					}
				}
				catch (MissingAPIPropertyException e) {
				}
			}
			gallery.setSelection(currentIndex, true);
		}

	};
	/**
	 * Each selection updates the number label and sends that step's coordinates to the map.
	 */
	private AdapterView.OnItemSelectedListener itemSelectedListener  = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			updateNumberText(position);
			sendPoiBroadcast(position);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};

	/**
	 * Registered through the activity in onResume and unregistered in onPause.
	 */
	private final BroadcastReceiver routeSearchReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.selvimex.core.android.search.ROUTE_SEARCH")) {
				onRouteSearchBroadcast(intent);
			}
		}
	};

	/**
	 * number becomes the initial step index, used only when no index was saved.
	 */
	public static RoutePoiFragment newInstance(BaseFragmentActivity parent, int container, int number) {

		FragmentTransaction transaction = parent.getSupportFragmentManager().beginTransaction();
		RoutePoiFragment routePOIFragment = new RoutePoiFragment();
		transaction.replace(container, routePOIFragment, "com.selvimex.core.android.routesearch.RoutePOIFragment");
		parent.commitWithBackStack(transaction, "ROUTE_POI_FRAGMENT");
		setInstructionArgs(routePOIFragment, number);
		return routePOIFragment;
	}

	private static void setInstructionArgs(RoutePoiFragment routePOIFragment, int number) {
		Bundle args = new Bundle();
		args.putInt("com.selvimex.core.android.routesearch.RouteInstructionNumber", number);
		routePOIFragment.setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.route_poi_fragment_layout, null);
		numberView = (TextView) view.findViewById(R.id.route_detail_number);
		leadingArrow = view.findViewById(R.id.route_detail_arrow_leading);
		trailingArrow = view.findViewById(R.id.route_detail_arrow_trailing);
		gallery = (Gallery) view.findViewById(R.id.route_instruction_view_pager);
		gallery.setOnItemSelectedListener(itemSelectedListener);
		leadingArrow.setOnClickListener(arrowClickListener);
		trailingArrow.setOnClickListener(arrowClickListener);
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// -1 marks that saved state supplied no index. A missing argument reads as 0.
		currentIndex = -1;
		if (savedInstanceState != null) {
			routeIntent = savedInstanceState.getParcelable("com.selvimex.core.android.routesearch.POIFragmentRouteSearchIntentBundleKey");
			currentIndex = savedInstanceState.getInt("com.selvimex.core.android.routesearch.RouteInstructionNumberSaveInstanceKey", -1);
		}
		//Fall back!
		if (currentIndex == -1) {
			currentIndex = getArguments().getInt("com.selvimex.core.android.routesearch.RouteInstructionNumber");
		}
		routeSearchService = new SharedObjectServiceConnection<RouteSearchService>(getActivity(), new Intent(getActivity(), RouteSearchService.class));
	}

	@Override
	public void onResume() {
		super.onResume();
		// After recreation, the saved intent starts the search again; otherwise the gallery is
		// filled through the service connection.
		if (routeIntent != null) {
			RouteSearchService.startSearch(getActivity(), routeIntent);
		}
		else {
			routeSearchService.addCallback(updateRunnable);
		}
		registerRouteSearchReceiver();
		// Tells the map not to blur while this fragment is visible.
		sendBlurMapBroadcast(false);
	}

	@Override
	public void onPause() {
		super.onPause();
		routeSearchService.removeCallback(updateRunnable);
		unregisterRouteSearchReceiver();
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		routeSearchService.unbind();
	}

	/**
	 * If no intent was restored, the bound service's current intent is saved so the route can be
	 * searched again after recreation.
	 */
	@Override
	public void onSaveInstanceState(Bundle outstate) {
		if (routeIntent == null) {
			RouteSearchService service = routeSearchService.getService();
			if (service != null) {
				routeIntent = service.getIntent();
			}
		}

		if (routeIntent != null) {
			outstate.putParcelable("com.selvimex.core.android.routesearch.POIFragmentRouteSearchIntentBundleKey", routeIntent);
		}
		outstate.putInt("com.selvimex.core.android.routesearch.RouteInstructionNumberSaveInstanceKey", currentIndex);
	}

	public void registerRouteSearchReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.selvimex.core.android.search.ROUTE_SEARCH");
		getActivity().registerReceiver(routeSearchReceiver, intentFilter);

	}
	public void unregisterRouteSearchReceiver() {
		getActivity().unregisterReceiver(routeSearchReceiver);
	}

	/**
	 * Only state 1 is acted on, by handing updateRunnable to the service connection.
	 */
	private void onRouteSearchBroadcast(Intent intent) {
		int searchState = SearchStateExtras.getSearchState(intent);
		if (searchState == 1) {
			routeSearchService.addCallback(updateRunnable);
		}
	}

	/**
	 * Rebuilds the adapter from the current steps and reselects currentIndex. If the service is
	 * unbound or has no result, the gallery is left unchanged.
	 */
	private void updateGallery() {
		try {
			gallery.setAdapter(new ArrayAdapter<RouteInstructions.Feature>(getActivity(), R.layout.route_instruction_page,R.id.route_detail_instruction, getInstructionFeatures()));
			gallery.setSelection(currentIndex);
		}
		catch (MissingAPIPropertyException e) {
		}
	}

	/**
	 * position 0 shows "01", 11 shows "12", 99 shows "100".
	 */
	private void updateNumberText(int position) {
		String text = String.format("%02d", position + 1);
		numberView.setText(text);
	}

	/**
	 * Throws when the service is not bound or holds no cached result, so callers never receive a
	 * null array.
	 */
	private RouteInstructions.Feature[] getInstructionFeatures() throws MissingAPIPropertyException {
		RouteSearchService service = routeSearchService.getService();
		if (service == null || !service.hasCachedResult()) {
			throw new MissingAPIPropertyException("No route instructions");
		}
		return service.getResponse().getConcatinatedInstructionFeatures();
	}

	/**
	 * Sends the step's first two coordinates as a Waypoint, together with a step number that
	 * starts at 1, over a local broadcast. If no result is cached, a warning is logged and nothing
	 * is sent.
	 */
	private void sendPoiBroadcast(int position) {

		try {
			RouteInstructions.Feature feature = getInstructionFeatures()[position];
			Double[] coordinates = feature.getGeometry().getCoordinates();
			Intent intent = new Intent();
			intent.setAction("com.selvimex.core.android.routesearch.DISPLAY_ROUTE_POI_ON_MAP");
			Waypoint waypoint = new Waypoint(coordinates[0], coordinates[1]);
			waypoint.writeWaypointToIntent(intent);
			intent.putExtra("com.selvimex.core.android.routesearch.ROUTE_POI_NUMBER_KEY", position + 1);

			LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
		}
		catch (MissingAPIPropertyException e) {
			DebugLog.logWarning("CORE_ROUTE_POI_FRAGMENT", "route location had no coordinates");
		}
	}

	/**
	 * A local broadcast whose boolean extra tells the map whether to blur.
	 */
	private void sendBlurMapBroadcast(boolean shouldBlur) {
		Intent intent = new Intent();
		intent.setAction("com.selvimex.core.android.map.BLUR_MAP_BROADCAST_ACTION");
		intent.putExtra("com.selvimex.core.android.map.BLUR_MAP_ACTION", shouldBlur);
		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
	}
}
