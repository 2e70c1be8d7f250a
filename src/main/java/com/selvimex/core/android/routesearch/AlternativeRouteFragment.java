/*
 * Lists alternative trips between two waypoints and asks the map to zoom to the trip the user
 * picks. newInstance packs the start and end waypoints, the display names and the date-time
 * selection into the arguments bundle, then commits the fragment to the result container with a
 * back-stack entry. onCreate adds a TripSearchFragment for the results and a
 * RouteTopButtonBarController for the header as child controllers, so both are registered when the
 * base onCreate runs. onResume starts a search from the stored arguments. The list adapter is set
 * only when TripSearchFragment reports the search cleared through onSearchCleared.
 */
package com.selvimex.core.android.routesearch;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.core.res.R;
import com.selvimex.core.android.activity.BaseFragmentActivity;
import com.selvimex.core.android.controller.LayoutControllerListFragment;
import com.selvimex.core.android.map.SearchQueryProvider;
import com.selvimex.core.android.routeui.selection.DateTimeSelection;
import com.selvimex.core.android.searchapi.getapi.model.RouteWaypoint;

public class AlternativeRouteFragment extends LayoutControllerListFragment implements 
					TripSearchFragment.ResultListener {
	private TripSearchFragment resultAdapter;
	private RouteTopButtonBarController headerView;
	private Typeface iconTypeface;

	public static AlternativeRouteFragment newInstance(BaseFragmentActivity baseFragmentActivity,
													   RouteWaypoint startWP,
													   RouteWaypoint endWP,
													   String origin,
													   String destination,
													   DateTimeSelection selection){
		final FragmentTransaction transaction = baseFragmentActivity.getSupportFragmentManager().beginTransaction();
		
		transaction.setBreadCrumbTitle(R.string.route_search_fragment_breadcrumb_title);
		
	    final AlternativeRouteFragment f = new AlternativeRouteFragment();
	    
	    final Bundle fragmentArguments = new Bundle();
	    // The start and end writers pair with readStartWaypointFromBundle and
	    // readEndWaypointFromBundle below, so both waypoints share one bundle.
	    startWP.writeStartWaypointToBundle(fragmentArguments);
	    endWP.writeEndWaypointToBundle(fragmentArguments);
	    // These keys must match the ones read by getOriginName and getDestinationName, or those
	    // getters return null.
	    fragmentArguments.putString("com.selvimex.core.android.routesearch.OriginName", origin);
	    fragmentArguments.putString("com.selvimex.core.android.routesearch.DestinationName", destination);

		selection.writeToBundle(fragmentArguments);
		
	    f.setArguments(fragmentArguments);
	    
		transaction.replace(R.id.result_fragment_container, f,
				"com.selvimex.core.android.routesearch.AlternativePublicRouteSearchFragment");

		baseFragmentActivity.commitWithBackStack(transaction,
				"PUBLIC_ALTERNATIVE_STATIONS_RESULT_FRAGMENT");
		
		return f;
	}
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
        //Set up the icon font.
        iconTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/seanavigation.ttf");
        
		// getId() gives the id of this fragment's container, which TripSearchFragment receives.
		resultAdapter = new TripSearchFragment(getActivity(), getId(), this, iconTypeface);
	    addController(resultAdapter);
	    
	    headerView = new RouteTopButtonBarController(getActivity());
	    addController(headerView);
		
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The search runs on every resume, so returning to this fragment from the back stack runs
		// it again with the same arguments.
		loadRoutes();
	}

	@Override
	public void onTripSelected(final long rid) {
		// Selecting a trip only zooms the map; the list and the fragment stay as they are.
		zoomToTrip(rid);
	}

	/**
	 * Broadcasts a request to zoom the map to the given trip.
	 * @param rid the trip id
	 */
	public void zoomToTrip(final long rid) {
		final Intent i = new Intent();
		// Sent as a local broadcast, so only receivers in this app registered for this action get
		// it; the trip id goes under the extra key below.
		i.setAction("com.selvimex.core.android.routesearch.PUBLIC_ROUTE_ZOOM_TO_TRIP_ON_MAP_BROADCAST_ACTION");
		i.putExtra("com.selvimex.core.android.routesearch.public_route_detail_trip_id", rid);
		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(i);
	}
	
	@Override
	public void onSearchCleared() {
		showResults();
	}

	private void loadRoutes() {
		// No stored transport options are passed; the SearchOptions argument is built from null.
		resultAdapter.search(getStartWaypoint(), getEndWaypoint(), getOriginName(), getDestinationName(), getOptions(), SearchOptions.create(null));
	}
	private void showResults() {
		// The list shows results only after this call, which happens only when onSearchCleared is
		// triggered.
		setListAdapter(resultAdapter.getTripAdapter());
	}


	private RouteWaypoint getStartWaypoint(){
		return RouteWaypoint.readStartWaypointFromBundle(getArguments());
	}

	private RouteWaypoint getEndWaypoint(){
		return RouteWaypoint.readEndWaypointFromBundle(getArguments());
	}


	private String getOriginName(){
		return getArguments().getString("com.selvimex.core.android.routesearch.OriginName");
	}

	private String getDestinationName(){
		return getArguments().getString("com.selvimex.core.android.routesearch.DestinationName");
	}

	private DateTimeSelection getOptions() {
		return DateTimeSelection.fromBundle(getArguments());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		// The view returned by super is not used; the inherited searchController supplies the
		// content view instead.
		return searchController.getContentView();
	}

	@Override
	protected void onCreateContent(final SearchQueryProvider queryProvider,
			final ViewGroup contentLayout,
			final LayoutInflater layoutInflater) {
		searchController.show();
		 
		headerView.setTopLabelText(getString(R.string.pubtrans_alternative_routes_label));
		// The header view is detached from its current parent before it becomes the search
		// controller's content, because an Android view can have only one parent.
		headerView.detachViewFromParent();
		searchController.setContentView(headerView.getView());
	}
	
	@Override
	protected void onCreateOverlay(final SearchQueryProvider queryProvider,
			final ViewGroup overlayLayout,
			final LayoutInflater layoutInflater) {
		// Inflated with attachToRoot false, so overlayLayout does not receive it; it is only
		// passed to removeContentView.
		final View overlayView = layoutInflater.inflate(R
				.layout.public_alternate_route_layout, overlayLayout, false);
		searchController.removeContentView(overlayView);
	}
}
