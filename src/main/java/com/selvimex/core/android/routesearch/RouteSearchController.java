/*
 * Listens for route search broadcasts on behalf of a RouteSearchFragment and turns the
 * RouteSearchService result into a turn list adapter. The receiver is registered in onResume and
 * unregistered in onPause, where the service connection is also unbound. When a broadcast reports
 * state 1, a callback is queued on the service connection. That callback either fills the adapter
 * and hands the response to the host, or shows a not-found toast. The start methods only forward
 * to static starters on RouteSearchService.
 */
package com.selvimex.core.android.routesearch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.Toast;

import com.core.res.R;
import com.selvimex.core.android.controller.FragmentController;
import com.selvimex.core.android.search.service.RouteSearchService;
import com.selvimex.core.android.search.service.SearchStateExtras;
import com.selvimex.core.android.searchapi.getapi.GetAPISearchResultWrapper;
import com.selvimex.core.android.searchapi.getapi.model.RouteWaypoint;
import com.selvimex.shared.object.service.SharedObjectServiceConnection;

public class RouteSearchController extends FragmentController {
	
	private SharedObjectServiceConnection<RouteSearchService> routeSearchConnection;
	private RouteInstructionAdapter instructionAdapter;
    private RouteSearchFragment host;
	
	/**
	 * Create the route search controller for the given host fragment,
	 * which receives the search results.
	 */
	public RouteSearchController(RouteSearchFragment host) {
		// host.getActivity() must be non-null here, so the controller has to be built while the
		// host is attached, as RouteSearchFragment does in onCreate.
		super(host.getActivity());
        this.host = host;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		routeSearchConnection = new SharedObjectServiceConnection<RouteSearchService>(mContext, new Intent(mContext, RouteSearchService.class));
	}

	/**
	 * Returns null because this controller has no view of its own.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		registerRouteReceiver();
	}
	
	@Override
	public void onPause(){
		super.onPause();
		// Pairs with registerRouteReceiver in onResume; Context.unregisterReceiver throws
		// IllegalArgumentException for a receiver that is not registered.
		unregisterRouteReceiver();
		routeSearchConnection.unbind();
	}
	
	/** Register the broadcast receiver */
	public void registerRouteReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.selvimex.core.android.search.ROUTE_SEARCH");
		mContext.registerReceiver(routeSearchReceiver, filter);
	}
	
	/** Unregister the broadcast receiver */
	private void unregisterRouteReceiver() {
		mContext.unregisterReceiver(routeSearchReceiver);
	}
	
	/**
	 * Null until the first result arrives.
	 */
	ListAdapter getAdapter(){
        return instructionAdapter;
    }



	/** Listen for route search results broadcasts */
	private final BroadcastReceiver routeSearchReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			
			if(intent.getAction().equals("com.selvimex.core.android.search.ROUTE_SEARCH")){
				onRouteSearchBroadcast(intent);
			}
		}
	};
	
	private void onRouteSearchBroadcast(Intent intent){
		int searchState = SearchStateExtras.getSearchState(intent);
		if(searchState == 1){
			// Nothing is read from the intent beyond the state. resultsRunnable reads the result
			// from the service through the connection.
			routeSearchConnection.addCallback(resultsRunnable);
		}	
	}
	
	private Runnable resultsRunnable = new Runnable() {
		@Override
		public void run() {
			RouteSearchService service = routeSearchConnection.getService();
			// A cached result wins over an error, and with neither nothing is shown.
			if(service.hasCachedResult()){
				showResults();
			}else if(service.hasError()){
				Toast.makeText(mContext, mContext.getString(R.string.route_not_found), Toast.LENGTH_LONG).show();
			}
		}
	};
	
	
	private void showResults(){	
		GetAPISearchResultWrapper response = routeSearchConnection.getService().getResponse();
		
		// The adapter is created once and then refilled, so a list already holding it shows the
		// new features after notifyDataSetChanged.
		if(instructionAdapter == null){
			instructionAdapter = new RouteInstructionAdapter(mContext, response.getConcatinatedInstructionFeatures());
		}else{
			instructionAdapter.setFeatures(response.getConcatinatedInstructionFeatures());
			instructionAdapter.notifyDataSetChanged();
		}

        host.showSearchResults(response);
	}
	
	/**
	 * The four flags go to RouteSearchService unchanged and in this order. RouteSearchFragment
	 * fills them from its advanced options view.
	 */
	public void startRouteSearch(RouteWaypoint originWaypoint, RouteWaypoint viaWaypoint, RouteWaypoint destWaypoint,
								 String originLabel, String viaLabel, String destLabel,
								 boolean noFerries, boolean noBus, boolean noTrain, boolean noSubway){
		RouteSearchService.startRouteSearchWithVia(originWaypoint, viaWaypoint, destWaypoint, originLabel, viaLabel, destLabel, noFerries, noBus, noTrain, noSubway,  mContext);
	}
	
	public void startRouteSearchWithoutVia(RouteWaypoint originWaypoint, RouteWaypoint destWaypoint,
								 String originLabel, String destLabel,
								 boolean noFerries, boolean noBus, boolean noTrain, boolean noSubway){
		RouteSearchService.startRouteSearch(originWaypoint, destWaypoint, originLabel, destLabel, noFerries, noBus, noTrain, noSubway, mContext);
	}





}
