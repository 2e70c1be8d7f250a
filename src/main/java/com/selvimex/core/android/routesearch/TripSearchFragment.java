/*
 * Runs public transport trip searches and keeps the latest result list for display through a
 * TripAdapter. search compares the new request with the stored one. If nothing changed and a list
 * is loaded, it only rebuilds the adapter; otherwise it stores the request and starts
 * HafasSearchService. A receiver registered from onResume to onPause takes the service's result
 * broadcast, loads the TripList by its database id and refreshes the adapter. Clicking a trip
 * opens TripDetailFragment in containerId and notifies the ResultListener. onCreate restores a
 * list from a saved id.
 */
package com.selvimex.core.android.routesearch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.Toast;

import com.core.resources.R;
import com.selvimex.core.android.activity.BaseFragmentActivity;
import com.selvimex.core.android.routeui.selection.DateTimeSelection;
import com.selvimex.core.android.search.service.HafasSearchService;
import com.selvimex.core.android.search.service.SearchParameters;
import com.selvimex.core.android.search.service.SearchStateExtras;
import com.selvimex.core.android.searchapi.getapi.model.RouteWaypoint;
import com.selvimex.core.android.searchapi.hafas.adapter.HafasAdapter;
import com.selvimex.core.android.searchapi.hafas.adapter.TripAdapter;
import com.selvimex.core.android.searchapi.hafas.model.TripList;

import java.sql.SQLException;

public class TripSearchFragment extends HafasDatabaseController {
    private TripAdapter tripAdapter;

    private TripList tripList;

    private RouteWaypoint origin;

    private RouteWaypoint destination;

    private String originName;

    private String destinationName;

    private  DateTimeSelection searchParams;

    private SearchOptions options;

    private ResultListener listener;

    private Typeface typeface;

    private int containerId;

    /**
     * updateAdapter calls onSearchCleared after every adapter refresh. onTripSelected follows the
     * opening of the trip detail screen.
     */
    interface ResultListener {
        void onSearchCleared();

        void onTripSelected(long tripId);
    }

    public TripSearchFragment(Context context, int id, ResultListener resultListener, Typeface typeface) {
        super(context);
        this.listener = resultListener;
        this.typeface = typeface;
        containerId = id;
    }

    /**
     * The fragment has no view of its own. Results reach the screen only through getTripAdapter.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // If the saved list cannot be loaded, tripList stays null and the next search starts a
            // new service query.
            tripList = loadTripList(savedInstanceState.getLong(
                    "com.selvimex.core.android.routesearch.TripListDatabaseIdBundleKey"));
        }
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override public void onResume() {
        super.onResume();
        // Registration and unregistration are paired across resume and pause, so results broadcast
        // while the fragment is paused are not received. The receiver uses
        // mContext.registerReceiver, not a local broadcast manager.
        registerSearchReceiver();
    }

    @Override public void onPause() {
        super.onPause();
        unregisterSearchReceiver();
    }

    public void clearTripList() {
        tripList = null;
    }

    /**
     * Only the two names are compared. Both arguments must be non-null, because equals is called
     * on them.
     */
    public boolean isSameSearch(String origin, String destination) {
        return origin.equals(originName) && destination.equals(destinationName);
    }

    public void search(RouteWaypoint from, RouteWaypoint to, String fromName, String toName, DateTimeSelection selection, SearchOptions opts) {
        boolean searchChanged = isSearchChanged(from, to, fromName, toName, selection, opts);
        // Reuse the loaded result when nothing about the search changed
        if(!searchChanged && tripList != null){
            updateAdapter();
        } else{
            // The request is stored before the service starts, so the next call can compare
            // against it and the result handler can read searchParams.
            origin = from;
            destination = to;
            originName = fromName;
            destinationName = toName;
            searchParams = selection;
            options = opts;
            HafasSearchService.startSearch(mContext, from, to, fromName, toName, selection, opts);
        }
    }

    ListAdapter getTripAdapter() {
        return tripAdapter;
    }

    /**
     * Returns true when any of the six parts differs from the stored request. Methods are called
     * on the waypoint, label and selection arguments, so those must be non-null.
     */
    private boolean isSearchChanged(RouteWaypoint fromWaypoint, RouteWaypoint toWaypoint, String fromLabel, String toLabel, DateTimeSelection selection, SearchOptions options) {
        return  !(fromWaypoint.equals(origin) && toWaypoint.equals(destination) &&
                fromLabel.equals(originName) && toLabel.equals(destinationName) &&
                selection.isSameAs(searchParams) && !SearchOptions.differ(this.options, options));

    }


    private void registerSearchReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.selvimex.core.android.search.hafas.HAFAS_SEARCH");

        mContext.registerReceiver(searchReceiver, filter);
    }

    private void unregisterSearchReceiver() {
        mContext.unregisterReceiver(searchReceiver);
    }

    private final BroadcastReceiver searchReceiver = new BroadcastReceiver() {

        @Override public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals("com.selvimex.core.android.search.hafas.HAFAS_SEARCH")) {
                handleSearchResult(intent);
            }
        }
    };

    private void handleSearchResult(Intent intent) {
        boolean success = SearchStateExtras.isSuccess(intent);
        // A result is handled only if it succeeded or reported no hits, and only if its state
        // equals 1. Other broadcasts are ignored.
        if (!success && !SearchStateExtras.hasNoHitsError(intent)) {
            return;
        }

        int state = SearchStateExtras.getSearchState(intent);
        if (state != 1) {
            return;
        }

        long tripListId = SearchParameters.getSearchResultId(intent);
        tripList = loadTripList(tripListId);

        // A no-hits result still loads its list and refreshes the adapter, and it also shows a
        // long toast.
        if (SearchStateExtras.hasNoHitsError(intent)) {
            Toast.makeText(mContext, mContext.getString(R.string.no_search_results_error), Toast.LENGTH_LONG).show();
        }

        updateAdapter();
    }

    /**
     * The adapter is created once and reused. Each refresh sets its list and the departure or
     * arrival mode and replaces the click listener. updateAdapter reads searchParams, so a search
     * request must already be stored.
     */
    private void updateAdapter() {
        if (tripAdapter == null){
            tripAdapter = new TripAdapter(mContext, getHafasDatabaseHelper(), typeface);
        }
        tripAdapter.setTripList(tripList, searchParams.isDeparture());
        tripAdapter.setOnHafasItemClickedListener(new HafasAdapter.OnHafasItemClickedListener() {

            @Override
            public void onItemClicked(long tripId, int position) {
                // mContext is cast to BaseFragmentActivity, so the constructor must receive that
                // activity as its context.
                TripDetailFragment.showTripDetail((BaseFragmentActivity) mContext, containerId, tripId);
                listener.onTripSelected(tripId);
            }
        });

        listener.onSearchCleared();
    }

    /**
     * A database error gives null, which the caller stores as the current trip list.
     */
    private TripList loadTripList(long tripListId) {
        try {
            return getHafasDatabaseHelper().getTripListDao().queryForId(tripListId);
        } catch (SQLException e) {
            return null;
        }
    }

}
