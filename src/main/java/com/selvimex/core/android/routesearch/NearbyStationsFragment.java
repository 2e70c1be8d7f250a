/*
 * List screen of the stops stored for a station, read from the HAFAS database by station id and
 * shown through NearbyStationsAdapter together with an origin location. newInstance packs the
 * station id, origin coordinates, back label and container id into the arguments, then replaces
 * the container and adds the transaction to the back stack. onCreate builds the database access
 * and loads the stops and the origin once. onResume creates the adapter on the first resume and
 * asks the map, by local broadcast, to show the nearby stations, and onPause asks it to remove
 * them. Tapping a stop opens its station detail in the same container.
 */
package com.selvimex.core.android.routesearch;

import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.core.res.R;
import com.selvimex.core.android.activity.BaseFragmentActivity;
import com.selvimex.core.android.controller.LayoutControllerListFragment;
import com.selvimex.core.android.location.LookupLocation;
import com.selvimex.core.android.map.SearchQueryProvider;
import com.selvimex.core.android.searchapi.hafas.adapter.HafasAdapter;
import com.selvimex.core.android.searchapi.hafas.adapter.NearbyStationsAdapter;
import com.selvimex.core.android.searchapi.hafas.model.location.StopLocation;
import com.selvimex.core.android.searchapi.hafas.orm.HafasLocationListQueryHelper;
import com.selvimex.core.android.util.log.DebugLog;

import java.sql.SQLException;
import java.util.List;

public class NearbyStationsFragment extends LayoutControllerListFragment {

	private HafasDatabaseController hafasDatabase;
	private HafasLocationListQueryHelper queryHelper;
	private List<StopLocation> stops;
	private NearbyStationsAdapter adapter;
	private Location origin;
	private RouteTopButtonBarController headerView;

	/**
	 * Icon font loaded from the app assets in onCreate and handed to the adapter.
	 */
	Typeface typeface;

	public static NearbyStationsFragment newInstance(BaseFragmentActivity activity, int containerViewId, Location location, long stationId, String topBackLabel) {
		FragmentManager fm = activity.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.setBreadCrumbTitle(R.string.public_nearby_stations_fragment_breadcrumb_title);
		NearbyStationsFragment efd = new NearbyStationsFragment();
		Bundle b = new Bundle();
		// This key is also the extra name used in sendMapBroadcast, so map receivers get the id
		// under the same key.
		b.putLong("com.selvimex.core.android.map.PublicStationsMapController.public_nearby_station_id", stationId);
		b.putDouble("com.selvimex.core.android.routesearch.public_nearby_station_latitude", location.getLatitude());
		b.putDouble("com.selvimex.core.android.routesearch.public_nearby_station_longitude", location.getLongitude());
        b.putString("com.selvimex.core.android.routesearch.public_nearby_station_back_label", topBackLabel);
		b.putInt("com.selvimex.core.android.routesearch.PublicNearbyStationsListFragment.FRAGMENT_CONTAINER_ID", containerViewId);
		efd.setArguments(b);
		ft.replace(containerViewId, efd);
		activity.commitWithBackStack(ft, "PUBLIC_NEARBY_STATIONS_RESULT_FRAGMENT");
		return efd;
	}

	/**
	 * The database and header controllers are added before super.onCreate. queryHelper needs
	 * hafasDatabase, and the stops query needs queryHelper, so these steps must stay in this
	 * order.
	 */
	public void onCreate(Bundle savedInstanceState) {
		hafasDatabase = new HafasDatabaseController(getActivity());
		addController(hafasDatabase);
		
		headerView = new RouteTopButtonBarController(getActivity());
		headerView.setBackLabel(getBackLabel());
		addController(headerView);
		
		super.onCreate(savedInstanceState);
		typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/seanavigation.ttf");
		queryHelper = new HafasLocationListQueryHelper(hafasDatabase.getHafasDatabaseHelper());
		
		// Null when the query fails; the adapter is then built with a null list.
		stops = onSearchCleared();
		origin = buildOriginLocation();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		searchController.dismiss();
		searchController.setVisible(false);
		return searchController.getContentView();
	}	
	
	
	@Override
	protected void onCreateContent(SearchQueryProvider qp, ViewGroup container, LayoutInflater inflater) {
		searchController.show();
		// The header view is detached from any earlier parent first, because a view can have only
		// one parent.
		headerView.detachViewFromParent();
		headerView.setTopLabelResource(R.string.pubtrans_stations_header);
		searchController.setContentView(headerView.getView());
	}

	@Override
	protected void onCreateOverlay(SearchQueryProvider qp, ViewGroup container, LayoutInflater inflater) {
		View overlay = inflater.inflate(R.layout.public_nearby_stations, container, false);
		searchController.removeContentView(overlay);
	}

	public void onResume(){
		super.onResume();
		sendMapBroadcast("com.selvimex.core.android.map.PublicStationsMapController.PUBLIC_NEARBY_STATIONS_SHOW_ON_MAP_BROADCAST_ACTION");
		// Only the first resume builds the adapter; later resumes keep it and the stops loaded in
		// onCreate.
		if (getListAdapter() == null) {
			adapter = new NearbyStationsAdapter(getActivity(), stops, typeface, origin);
			setListAdapter(adapter);
			adapter.setOnHafasItemClickedListener(itemClickListener);
		}
	}

	@Override
	public void onPause(){
		// Pairs with the show broadcast sent in onResume and carries the same station id extra.
		sendMapBroadcast("com.selvimex.core.android.map.PublicStationsMapController.PUBLIC_NEARBY_STATIONS_REMOVE_FROM_MAP_BROADCAST_ACTION");
		super.onPause();
	}
	
	public void onDestroy() {
		adapter = null;
		super.onDestroy();
	}



	/**
	 * Despite its name, loads the stops stored for this fragment's station id. A SQLException is
	 * logged and null is returned.
	 */
	private List<StopLocation> onSearchCleared() {		
		List<StopLocation> stops;
		try {
			stops = queryHelper.getStopLocationsById(getStationId());
			return stops;
		} catch (SQLException e) {
			DebugLog.logError("CORE_PUBLIC_NEARBY_STATIONS_FRAGMENT", "Failed to get stops nearby from database");
		}
		return null;
	}
	
	private HafasAdapter.OnHafasItemClickedListener itemClickListener = new HafasAdapter.OnHafasItemClickedListener() {
		@Override
        public void onItemClicked(long stationId, int groupPosition) {
			// The stop is looked up by groupPosition in the adapter. Its id opens the detail in
			// the container id stored by newInstance.
			StopLocation stopLocation = (StopLocation) adapter.getItem(groupPosition);
			PublicStationDetailFragment.newInstance((BaseFragmentActivity)getActivity(), getArguments().getInt("com.selvimex.core.android.routesearch.PublicNearbyStationsListFragment.FRAGMENT_CONTAINER_ID"), stopLocation.getId());        
        }
    };



	private long getStationId() {
		return getArguments().getLong("com.selvimex.core.android.map.PublicStationsMapController.public_nearby_station_id");
	}

    private String getBackLabel(){
        return getArguments().getString("com.selvimex.core.android.routesearch.public_nearby_station_back_label");
    }


	/**
	 * Missing coordinates read as 0.0, the Bundle default. The LookupLocation is used as an
	 * android.location.Location that carries only latitude and longitude.
	 */
	private Location buildOriginLocation() {
		double latitude = getArguments().getDouble("com.selvimex.core.android.routesearch.public_nearby_station_latitude");
		double longitude = getArguments().getDouble("com.selvimex.core.android.routesearch.public_nearby_station_longitude");
		Location location = new LookupLocation();
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		return location;
	}
	
	/**
	 * Sent through LocalBroadcastManager, so only receivers in this app process get it.
	 */
	private void sendMapBroadcast(String action) {	
		Intent i = new Intent();
		i.setAction(action);
		i.putExtra("com.selvimex.core.android.map.PublicStationsMapController.public_nearby_station_id", getStationId());
		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(i);
	}
	
}
