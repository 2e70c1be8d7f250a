/*
 * Shows the details of one stored trip, with a list of its legs, the start and end place and the
 * total travel time. showTripDetail swaps a new instance into a container with the trip id in its
 * arguments and adds it to the back stack. onCreate registers a database controller and a top bar
 * controller, then loads the trip and builds the LegAdapter, which onViewCreated installs. Clicks
 * on legs and the resume and pause events are sent as local broadcasts, so a map component can
 * zoom, highlight stations, draw the trip or clear it.
 */
package com.selvimex.core.android.routesearch;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.core.resources.R;
import com.selvimex.core.android.activity.BaseFragmentActivity;
import com.selvimex.core.android.controller.LayoutControllerListFragment;
import com.selvimex.core.android.hafas.legs.LegTypeMapper;
import com.selvimex.core.android.map.SearchQueryProvider;
import com.selvimex.core.android.searchapi.generic.model.Waypoint;
import com.selvimex.core.android.searchapi.getapi.model.RouteWaypoint;
import com.selvimex.core.android.searchapi.hafas.adapter.HafasAdapter;
import com.selvimex.core.android.searchapi.hafas.adapter.LegAdapter;
import com.selvimex.core.android.searchapi.hafas.model.Leg;
import com.selvimex.core.android.searchapi.hafas.model.Place;
import com.selvimex.core.android.searchapi.hafas.model.Trip;
import com.selvimex.core.android.searchapi.hafas.orm.HafasTripQueryHelper;

import java.sql.SQLException;
import java.util.Date;

public class TripDetailFragment extends LayoutControllerListFragment {
    private HafasDatabaseController dbFragment;

    private Trip currentTrip;

    private HafasTripQueryHelper queryHelper;

    private LegAdapter legAdapter;

    private RouteTopButtonBarController topBar;

    /**
     * The trip id goes into the arguments under the same key that getTripId and the broadcasts
     * use, so a recreated fragment still finds its trip.
     */
    public static TripDetailFragment showTripDetail(BaseFragmentActivity activity, int containerId, long tripId) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.setBreadCrumbTitle(R.string.public_route_detail_fragment_breadcrumb_title);
        TripDetailFragment fragment = new TripDetailFragment();
        Bundle args = new Bundle();
        args.putLong("com.selvimex.core.android.routesearch.public_route_detail_trip_id", tripId);
        fragment.setArguments(args);
        transaction.replace(containerId, fragment);
        activity.commitWithBackStack(transaction, "PUBLIC_ROUTE_DETAIL_FRAGMENT");
        return fragment;
    }

    /**
     * Both controllers are added before super.onCreate runs. dbFragment must exist before
     * queryHelper and the trip are built below, because both read from its database helper.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        dbFragment = new HafasDatabaseController(getActivity());
        addController(dbFragment);

        topBar = new RouteTopButtonBarController(getActivity());
        addController(topBar);

        super.onCreate(savedInstanceState);

        Typeface routeTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/seanavigation.ttf");
        queryHelper = new HafasTripQueryHelper(dbFragment.getHafasDatabaseHelper());
        // getTripId reads the arguments, so the fragment needs the bundle that showTripDetail
        // sets.
        currentTrip = dbFragment.getTrip(getTripId());
        legAdapter = new LegAdapter(getActivity(), routeTypeface, currentTrip, queryHelper);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        searchController.dismiss();
        searchController.focusQuery();
        return searchController.getContentView();
    }

    /**
     * The top bar view is detached from its current parent before it is handed to
     * searchController, because an Android view can have only one parent.
     */
    @Override protected void onCreateContent(SearchQueryProvider map, ViewGroup container, LayoutInflater inflater) {
        searchController.show();
        topBar.detachViewFromParent();
        searchController.setContentView(topBar.getView());
    }

    /**
     * The overlay is inflated without attaching to the container. It is filled only when both the
     * start and end place load. If either query fails, the overlay keeps the layout's default
     * text, and the top bar gets no total time.
     */
    @Override protected void onCreateOverlay(SearchQueryProvider map, ViewGroup container, LayoutInflater inflater) {
        View overlay = inflater.inflate(R.layout.public_route_details, container, false);
        Place startPlace = getStartPlace();
        Place stopPlace = getEndPlace();

        if (startPlace != null && stopPlace != null) {
            bindStartPlace(overlay, startPlace);
            bindStopPlace(overlay, stopPlace);
            showTotalTime(overlay, startPlace, stopPlace);
        }
        searchController.removeContentView(overlay);
    }

    /**
     * The adapter exists only if onCreate built it. Each leg click first loads the leg's departure
     * and arrival places and the trip's end place, and it stops if any of these queries returned
     * null.
     */
    @Override public void onViewCreated(View content, Bundle savedInstanceState) {
        super.onViewCreated(content, savedInstanceState);
        if (legAdapter != null) {
            setListAdapter(legAdapter);
            legAdapter.setOnHafasItemClickedListener(new HafasAdapter.OnHafasItemClickedListener() {
                @Override
                public void onItemClicked(long id, int position) {
                    Leg leg = (Leg) legAdapter.getItem(position);
                    Place depPlace = loadLegPlace(id, true);
                    Place arrPlace = loadLegPlace(id, false);
                    Place endPlace = getEndPlace();
                    if (depPlace == null || arrPlace == null || endPlace == null) {
                        return;
                    }

                    // A walk leg zooms to the walk between the two place database ids and
                    // highlights where it arrives. Any other leg zooms to and highlights its
                    // departure station. It then opens station details in this fragment's own
                    // container, passing both API ids and the trip's end place as the destination.
                    if (LegTypeMapper.isWalk(leg)) {
                        sendZoomToWalkLeg(depPlace.getId(), arrPlace.getId());
                        searchController.focusQuery();
                        sendHighlightStation(arrPlace);
                    } else {
                        sendZoomToStation(depPlace);
                        sendHighlightStation(depPlace);
                        // The coordinates are stored as strings and parsed here, with longitude
                        // passed before latitude.
                        PublicStationDetailFragment.newInstance((BaseFragmentActivity) getActivity(),
                                TripDetailFragment.this.getId(), depPlace.getApiId(), arrPlace.getApiId(),
                                new RouteWaypoint(Double.parseDouble(endPlace.getLon()), Double.parseDouble(endPlace.getLat())), endPlace.getName());
                    }
                }
            });
        }
    }

    @Override public void onResume() {
        super.onResume();
        // Each resume asks the map to draw this trip by id, and onPause clears it again, so the
        // route is drawn only while this fragment is resumed.
        sendShowOnMapBroadcast();
    }

    @Override public void onPause() {
        // The clear broadcast is sent before super.onPause, while getActivity is still used to
        // reach the broadcast manager.
        sendClearRouteBroadcast();
        super.onPause();
    }

    /**
     * The duration is the difference in milliseconds between the stop and start dates. For a start
     * at 10:00 and a stop at 10:45, that is 2,700,000 ms, which getTotalTimeString turns into text
     * for the top bar label rather than the overlay.
     */
    private void showTotalTime(View content, Place startPlace, Place stopPlace) {
        Date startTime = legAdapter.getDateFromPlace(startPlace);
        Date stopTime = legAdapter.getDateFromPlace(stopPlace);
        topBar.setTopLabelText(legAdapter.getTotalTimeString(stopTime.getTime() - startTime.getTime()));
    }

    /**
     * Fills the start location, time and date views. bindStopPlace does the same with the stop
     * views.
     */
    private void bindStartPlace(View overlay, Place startPlace) {
        TextView location = (TextView)(overlay.findViewById(R.id.route_start_location));
        TextView time = (TextView)(overlay.findViewById(R.id.route_start_time));
        TextView date = (TextView)(overlay.findViewById(R.id.route_start_date));

        showPlaceName(location, startPlace.getName());
        time.setText(startPlace.getTime());
        showDate(legAdapter.getDateFromPlace(startPlace), date);
    }

    private void bindStopPlace(View overlay, Place stopPlace) {
        TextView location = (TextView)(overlay.findViewById(R.id.route_stop_location));
        TextView time = (TextView)(overlay.findViewById(R.id.route_stop_time));
        TextView date = (TextView)(overlay.findViewById(R.id.route_stop_date));

        showPlaceName(location, stopPlace.getName());
        time.setText(stopPlace.getTime());
        showDate(legAdapter.getDateFromPlace(stopPlace), date);
    }

    // The date is only shown when it is not today
    private void showDate(Date date, TextView dateView) {
        if (DateUtils.isToday(date.getTime())) {
            dateView.setVisibility(View.GONE);
        } else {
            // FORMAT_SHOW_DATE formats only the date part of the timestamp in the activity's
            // locale.
            dateView.setText(DateUtils.formatDateTime(getActivity(), date.getTime(), DateUtils.FORMAT_SHOW_DATE));
            dateView.setVisibility(View.VISIBLE);
        }
    }

    private void showPlaceName(TextView placeView, String name) {
        // A name that LegTypeMapper marks as the current location is replaced by the localized "my
        // position" string.
        String title = LegTypeMapper.isCurrentLocation(name) ? getActivity().getString(R.string.route_my_position) : name;
        placeView.setText(title);
    }

    /**
     * A failed query is logged and returns null. getEndPlace and loadLegPlace follow the same
     * pattern, and every caller checks for null.
     */
    private Place getStartPlace() {
        Place startPlace = null;
        try {
            startPlace = queryHelper.getStartPlaceForTrip(currentTrip.getId());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return startPlace;
    }

    private Place getEndPlace() {
        Place endPlace = null;
        try {
            endPlace = queryHelper.getEndPlaceForTrip(currentTrip.getId());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return endPlace;
    }

    /**
     * isDeparture chooses between the leg's departure place (true) and its arrival place (false).
     */
    private Place loadLegPlace(long legId, boolean isDeparture) {
        Place legPlace = null;
        try {
            legPlace = queryHelper.getPlaceForLeg(legId, isDeparture);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return legPlace;
    }

    private long getTripId() {
        return getArguments().getLong("com.selvimex.core.android.routesearch.public_route_detail_trip_id");
    }

    private void sendShowOnMapBroadcast() {
        Intent intent = new Intent();

        intent.setAction("com.selvimex.core.android.routesearch.PUBLIC_ROUTE_DETAIL_SHOW_ON_MAP_BROADCAST_ACTION");
        // The trip id lets the receiver of the broadcast load the matching trip. Every broadcast
        // here goes through LocalBroadcastManager, so it stays inside the app process.
        intent.putExtra("com.selvimex.core.android.routesearch.public_route_detail_trip_id", getTripId());

        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    private void sendClearRouteBroadcast() {
        Intent intent = new Intent();

        intent.setAction("com.selvimex.core.android.map.ClearRoute");

        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    /**
     * from and to are local Place database ids from getId, not the API ids that the station detail
     * screen receives.
     */
    private void sendZoomToWalkLeg(long from, long to) {
        Intent intent = new Intent();

        intent.setAction("com.selvimex.core.android.routesearch.PUBLIC_ROUTE_DETAIL_ZOOM_TO_WALK_LEG_ON_MAP_BROADCAST_ACTION");
        intent.putExtra("com.selvimex.core.android.routesearch.public_route_detail_trip_id", getTripId());
        intent.putExtra("com.selvimex.core.android.routesearch.public_route_detail_departure_id", from);
        intent.putExtra("com.selvimex.core.android.routesearch.public_route_detail_destination_id", to);

        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }


    private void sendZoomToStation(Place legPlace) {
        Intent intent = new Intent("com.selvimex.core.android.map.PublicStationsMapController.ZoomToStationLocationBroadcastAction");

        double lon = Double.parseDouble(legPlace.getLon());
        double lat = Double.parseDouble(legPlace.getLat());
        Waypoint waypoint = new Waypoint(lon, lat);

        // The waypoint writes its longitude and latitude into the intent extras itself.
        waypoint.writeWaypointToIntent(intent);

        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    /**
     * Both the station's API id and its local place id are sent, so the receiver can match either
     * one.
     */
    private void sendHighlightStation(Place legPlace) {
        Intent intent = new Intent("com.selvimex.core.android.map.PublicStationsMapController.HighlightStationLocationBroadcastAction");
        intent.putExtra("com.selvimex.core.android.map.PublicStationsMapController.StationIdKey", legPlace.getApiId());
        intent.putExtra("com.selvimex.core.android.map.PublicStationsMapController.PlaceIdKey", legPlace.getId());
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }
}
