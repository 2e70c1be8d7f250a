/*
 * Shows the route-navigation panel over the map: it loads the active route's coordinates through
 * the presenter, tracks the device location and, on each update, decides whether the current
 * waypoint was reached or skipped before refreshing distance, time remaining and ETA. The pager's
 * current item is the active waypoint, and the page listener copies it into the
 * RouteNavigationController, which the distance sum reads back. Lifecycle order matters: onAttach
 * sets mapHost, and onViewCreated injects the presenter before onResume and onStart use it.
 * Broadcast receivers live from onResume to onPause, but the location receiver is registered only
 * once coordinates arrive in onCoords.
 */
package com.core.nautical.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.core.nautical.R;
import com.core.nautical.navigation.NavigationPagerAdapter;
import com.core.nautical.activity.ActivityComponent;
import com.core.nautical.activity.MapActivity;
import com.core.nautical.ais.suggest.common.FlagBox;
import com.core.nautical.controller.RouteNavigationController;
import com.core.nautical.login.LoginController;
import com.core.nautical.login.PriorityListener;
import com.core.nautical.route.GeodesicCalculator;
import com.core.nautical.route.coords.RouteCoordsListener;
import com.core.nautical.route.coords.RouteCoordsPresenter;
import com.core.nautical.route.map.model.CoordinateModel;
import com.core.nautical.route.map.model.RouteModel;
import com.core.nautical.util.CoordinateFormatter;
import com.core.nautical.util.GeoMath;
import com.core.nautical.util.ViewTypefaces;
import com.selvimex.core.android.CoreApplication;
import com.selvimex.core.android.location.LocationService;
import com.selvimex.core.android.location.LocationUtils;
import com.selvimex.core.android.result.EventSubscriber;
import com.selvimex.shared.object.service.SharedObjectServiceConnection;

import java.util.Date;
import java.util.GregorianCalendar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as a login PriorityListener with fixed priority 1, and as the listener that receives loaded
 * route coordinates.
 */
public class NavigationFragment extends Fragment implements PriorityListener, RouteCoordsListener {
    /**
     * Used as the fragment tag when show() places this fragment.
     */
    public static final String TAG = "com.core.nautical.i.m";
    /**
     * Filled by NavigationFragmentInjector during onViewCreated, so it is null before the view
     * exists.
     */
    RouteCoordsPresenter routePresenter;
    LoginController loginManager;
    /**
     * Most recent fix, from the poller or the location broadcast; while it is null every readout
     * shows a placeholder.
     */
    private Location lastLocation;
    private View rootView;
    private SharedObjectServiceConnection<LocationService> locationConnection;
    /**
     * Time the boat was first seen heading outbound past the current waypoint; reset to null
     * whenever that condition breaks or a waypoint counts as reached.
     */
    private GregorianCalendar offRouteSince;
    private GeodesicCalculator distanceCalculator;
    /**
     * Set when updateNavigation ran without a fix, so the poller knows one deferred refresh is
     * owed.
     */
    private boolean waitingForLocation;
    /**
     * Added as a callback on the service connection; when the service has a fix it stores it and
     * may trigger a refresh.
     */
    private Runnable locationPoller = new Runnable() {
        @Override
        public void run() {
            if (locationConnection.getService().isLocationAvailable()) {
                lastLocation = locationConnection.getService().getLastLocation();
                refreshIfReady();
            }
        }
    };

    /**
     * Refreshes only when an earlier update lacked a location, then clears the flag, so later
     * poller callbacks do not redraw again.
     */
    private void refreshIfReady() {
        if (waitingForLocation && lastLocation != null) {
            waitingForLocation = false;
            updateNavigation();
        }
    }

    private NavigationPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private TextView timeRemainingText;
    private TextView etaText;
    private TextView distanceText;
    private TextView etaLabel;
    private TextView distanceLabel;
    private ActivityComponent mapHost;

    /**
     * Registered in onCoords and removed in hideNavigation; every broadcast replaces lastLocation
     * and recomputes the panel.
     */
    private BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Location location = intent.getParcelableExtra("location");
            lastLocation = location;
            updateNavigation();
        }
    };
    private RouteModel route;
    /**
     * Reacts to waypoint selection by recomputing and moving the pager to the controller's index;
     * it is ignored until a route has loaded.
     */
    private BroadcastReceiver routeUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (route == null) {
                return;
            }
            updateNavigation();
            viewPager.setCurrentItem(getRouteSession().getWaypointIndex());
        }
    };
    /**
     * A start-navigation broadcast reloads the route for the controller's current id.
     */
    private BroadcastReceiver routeSettingsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadRouteFromSettings();
        }
    };
    private BroadcastReceiver hideNavigationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            hideNavigation();
        }
    };
    /**
     * When the FlagBox event is enabled the panel is hidden; when it is disabled the panel
     * reappears only if a route is active. Handled on the main thread.
     */
    private EventSubscriber eventSubscriber = new EventSubscriber() {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(FlagBox event) {
            if (event.enabled) {
                rootView.setVisibility(View.GONE);
            } else if(getRouteSession().getRouteId() != null) {
                rootView.setVisibility(View.VISIBLE);
            }
        }
    };
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the controller's waypoint index equal to the pager, both for swipes and for
            // setCurrentItem in advanceToNextWaypoint, because computeRemainingDistance reads the
            // index from the controller.
            getRouteSession().setWaypointIndex(position);
        }
    };

    /**
     * Replaces whatever fragment is in the container with a new instance; the transaction is
     * committed asynchronously.
     */
    public static void show(FragmentActivity activity, int containerId) {
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        NavigationFragment frag = new NavigationFragment();
        fragmentTransaction.replace(containerId, frag, TAG);
        fragmentTransaction.commit();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This makes sure that the container activity has implemented
        // the callbacks. If not, it throws an exception
        try {
            // mapHost supplies the RouteNavigationController that most methods below rely on.
            mapHost = (ActivityComponent) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.getClass().getCanonicalName() + " must implement "
                    + ActivityComponent.class.getCanonicalName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The connection is unbound in onPause; callbacks are added via startLocationUpdates.
        locationConnection = new SharedObjectServiceConnection<>(getActivity(), new Intent(getActivity(), LocationService.class));
        distanceCalculator = new GeodesicCalculator();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.route_navigation, container, false);

        applyTabletOffset(rootView);

        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);

        viewPager.setOnPageChangeListener(pageChangeListener);

        // Requires mapHost from onAttach, since the adapter receives the route controller.
        pagerAdapter = new NavigationPagerAdapter(getActivity(), getRouteSession());
        viewPager.setAdapter(pagerAdapter);

        etaText = (TextView) rootView.findViewById(R.id.eta_textview);
        timeRemainingText = (TextView) rootView.findViewById(R.id.time_remaining_textview);
        distanceText = (TextView) rootView.findViewById(R.id.distance_textview);

        etaLabel = (TextView) rootView.findViewById(R.id.eta_label);
        distanceLabel = (TextView) rootView.findViewById(R.id.distance_label);

        // Typefaces are applied just before the first draw.
        ViewTypefaces.runOnPreDraw(etaLabel, new Runnable() {
            @Override
            public void run() {
                etaLabel.setTypeface(ViewTypefaces.sansThin);
                distanceLabel.setTypeface(ViewTypefaces.sansThin);
            }
        });

        // Tapping the panel asks for the waypoint view through a local broadcast.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RouteNavigationController.ACTION_SHOW_ROUTE_NAVIGATION_WAYPOINT);
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            }
        });

        return rootView;
    }

    /**
     * On tablets a header offset view is shown inside the layout.
     */
    private void applyTabletOffset(View rootView) {
        boolean isTablet = rootView.getResources().getBoolean(R.bool.isTablet);
        if (isTablet) {
            View header = rootView.findViewById(R.id.navigation_header_offset);
            header.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        CoreApplication.getEventBus().register(eventSubscriber);

        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        localBroadcastManager.registerReceiver(routeSettingsReceiver, new IntentFilter(RouteNavigationController.ACTION_START_ROUTE_NAVIGATION));
        localBroadcastManager.registerReceiver(routeUpdateReceiver, new IntentFilter(RouteNavigationController.ACTION_SELECT_ROUTE_NAVIGATION_WAYPOINT));
        localBroadcastManager.registerReceiver(hideNavigationReceiver, new IntentFilter(RouteNavigationController.ACTION_STOP_ROUTE_NAVIGATION));

        // Without an active route id nothing loads here; the panel waits for the start broadcast.
        if(getRouteSession().getRouteId() != null){
            loadRouteFromSettings();
        }
        // Adds the poller again on every resume, and updateNavigation adds it whenever no fix is
        // known.
        startLocationUpdates();
    }

    private void startLocationUpdates() {
        locationConnection.addCallback(locationPoller);
    }

    @Override
    public void onPause() {
        // Undoes onResume and also hides the panel, which removes the location receiver; the route
        // is reloaded on the next resume.
        super.onPause();
        CoreApplication.getEventBus().unregister(eventSubscriber);
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        localBroadcastManager.unregisterReceiver(routeUpdateReceiver);
        localBroadcastManager.unregisterReceiver(routeSettingsReceiver);
        localBroadcastManager.unregisterReceiver(hideNavigationReceiver);
        locationConnection.unbind();
        hideNavigation();
        routePresenter.stop();
    }

    /**
     * Coordinates arrive asynchronously through onCoords.
     */
    private void loadRouteFromSettings() {
        String routeId = mapHost.getRouteNavigationController().getRouteId();
        routePresenter.loadCoords(routeId);
    }

    /**
     * Pairs with the registration in onCoords, so location broadcasts stop while the panel is
     * hidden.
     */
    private void hideNavigation() {
        rootView.setVisibility(View.GONE);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(locationReceiver);
    }

    /**
     * Fills the pager, restores the saved waypoint without animation, computes readouts, shows the
     * panel and only then starts listening for location broadcasts.
     */
    @Override
    public void onCoords(RouteModel model) {
        this.route = model;
        this.pagerAdapter.setWaypoints(route.getCoordinates());
        this.viewPager.setCurrentItem(getRouteSession().getWaypointIndex(), false);
        updateNavigation();
        rootView.setVisibility(View.VISIBLE);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(locationReceiver, new IntentFilter("com.selvimex.core.android.location.locationService.LOCATION_BROADCAST_ACTION"));
    }

    private RouteNavigationController getRouteSession() {
        return mapHost.getRouteNavigationController();
    }

    /**
     * The waypoint check runs first so that, after an advance, onPageSelected has already moved
     * the controller index and the distance is measured to the new waypoint.
     */
    private void updateNavigation() {
        if (checkWaypointReached()) {
            advanceToNextWaypoint();
        }
        Float distance = computeRemainingDistance();
        updateDistance(distance);
        updateTimeRemaining(distance);
        updateEta(distance);

        // The adapter also receives the location, which may be null.
        pagerAdapter.setLocation(lastLocation);

        // No fix yet: flag a pending refresh and poll the service.
        if (lastLocation == null) {
            waitingForLocation = true;
            startLocationUpdates();
        }
    }

    /**
     * Past the last waypoint the controller is told to stop navigation instead of moving the
     * pager.
     */
    private void advanceToNextWaypoint() {
        int nextIndex = viewPager.getCurrentItem() + 1;
        if (nextIndex < route.getCoordinates().size()) {
            viewPager.setCurrentItem(nextIndex);
        } else {
            getRouteSession().stopRouteNavigation();
        }
    }

    /**
     * Returns true when within 100 m of the current waypoint, or when, at over 1 m/s, the course
     * points away from the current waypoint but toward the next one for more than 30 s. Example:
     * course 90°, bearing to current waypoint 200° (difference 110° > 17) and to next 95° (5° <
     * 17) counts as outbound.
     */
    private boolean checkWaypointReached() {
        if (lastLocation == null || route == null || route.getCoordinates() == null) {
            return false;
        }

        // Guards against a pager index outside the coordinate list.
        if (viewPager.getCurrentItem() >= route.getCoordinates().size()) {
            return false;
        }
        CoordinateModel waypoint = route.getCoordinates().get(viewPager.getCurrentItem());
        boolean outbound;

        // Distance is in meters, the same unit later converted to nautical miles.
        if (distanceCalculator.calculateFromLocation(lastLocation, waypoint).getDistance() < 100) {
            // Reached waypoint?
            offRouteSince = null;
            return true;
        } else if (lastLocation.getSpeed() > 1.0) { // Updates somewhere over 1 m/s
            // Skipped waypoint?
            // Check if we are outbound on current course

            if (viewPager.getCurrentItem() >= route.getCoordinates().size() - 1) {
                offRouteSince = null;
                return false; // No use waiting for last waypoint
            }

            CoordinateModel futureWaypoint = route.getCoordinates().get(viewPager.getCurrentItem() + 1);

            double currentBearing = lastLocation.getBearing();
            double fromCurrentBearing = LocationUtils.bearing(lastLocation.getLatitude(), lastLocation.getLongitude(), waypoint.getLatitude(), waypoint.getLongitude());
            double fromFutureBearing = LocationUtils.bearing(lastLocation.getLatitude(), lastLocation.getLongitude(), futureWaypoint.getLatitude(), futureWaypoint.getLongitude());

            outbound = angleDifference(fromCurrentBearing, currentBearing) > 17 && angleDifference(fromFutureBearing, currentBearing) < 17;
            if (outbound) {
                // The first outbound reading only starts the timer; a later update more than 30 s
                // on, with every reading in between still outbound, is needed to skip.
                if (offRouteSince == null) {
                    offRouteSince = new GregorianCalendar();
                } else {
                    GregorianCalendar now = new GregorianCalendar();
                    if (now.getTimeInMillis() - offRouteSince.getTimeInMillis() > 1000 * 30) {
                        offRouteSince = null;
                        return true; // Skipped waypoint
                    }
                }
            } else {
                offRouteSince = null;
            }
        } else {
            offRouteSince = null;
        }

        return false;
    }

    /**
     * Smallest angle between two headings in degrees, from 0 to 180. Example: 350 and 10 give 340,
     * which is over 180, so 20.
     */
    private static double angleDifference(double a, double b) {
        double diff = Math.abs(a - b) % 360;
        return diff > 180 ? 360 - diff : diff;
    }

    /**
     * Time is meters divided by ground speed in m/s; 1852 m at 2 m/s gives 926 s, or 926000 ms.
     */
    private void updateTimeRemaining(Float totalMeters) {
        if (lastLocation == null || totalMeters == null) {
            timeRemainingText.setText("(-)");
        } else {
            long milliseconds = (long) (totalMeters / lastLocation.getSpeed() * 1000);
            String formattedDuration = CoordinateFormatter.formatDuration(getActivity(), milliseconds);
            timeRemainingText.setText("(" + formattedDuration + ")");
        }
    }

    /**
     * Uses the same time estimate; one day or more shows only the date, shorter shows the clock
     * time, both in the device's locale format.
     */
    private void updateEta(Float totalMeters) {
        if (lastLocation == null || totalMeters == null) {
            etaText.setText("--:--");
        } else {
            long milliseconds = (long) (totalMeters / lastLocation.getSpeed() * 1000);
            Date etaDate = new Date(System.currentTimeMillis() + milliseconds);
            // Estimates above this fixed limit show the placeholder instead of a date.
            if (milliseconds > 78840000000L) {
                etaText.setText("--:--");
            } else if (milliseconds >= 86400000L) { // One day = 1000 * 60 * 60 * 24 milliseconds
                String dateString = android.text.format.DateFormat.getDateFormat(getActivity()).format(etaDate);
                etaText.setText(dateString);
            } else {
                String timeString = android.text.format.DateFormat.getTimeFormat(getActivity()).format(etaDate);
                etaText.setText(timeString);
            }
        }
    }

    private void updateDistance(Float distance) {
        if (distance == null) {
            distanceText.setText("-");
        } else {
            distanceText.setText(CoordinateFormatter.formatNauticalMiles(GeoMath.metersToNm(distance)));
        }
    }

    /**
     * Sums the distance from the fix to the current waypoint plus each leg from there to the end;
     * with waypoints A, B, C and index 1 it is d(fix, B) + d(B, C). Returns null without a fix or
     * coordinates.
     */
    private Float computeRemainingDistance() {
        if (lastLocation == null || route.getCoordinates() == null || route.getCoordinates().size() == 0) {
            return null;
        }

        CoordinateModel currentWaypoint = route.getCoordinates().get(getRouteSession().getWaypointIndex());

        float distanceToWaypoint;
        float totalDistance;

        distanceToWaypoint = distanceCalculator.calculateFromLocation(lastLocation, currentWaypoint).getDistance();
        totalDistance = distanceToWaypoint;

        for (int i = getRouteSession().getWaypointIndex(); i + 1 < route.getCoordinates().size(); i++) {
            totalDistance += distanceCalculator.calculateBetween(route.getCoordinates().get(i), route.getCoordinates().get(i + 1)).getDistance();
        }

        return totalDistance;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Injection happens here, so routePresenter and loginManager exist before onStart and
        // onResume.
        super.onViewCreated(view, savedInstanceState);
        ((MapActivity)getActivity()).getRouteProvider().inject(this);
        routePresenter.setListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter lives as long as the view.
        routePresenter.destroy();
    }

    @Override
    public int getPriority() {
        return 1;
    }

    /**
     * Registered only while started.
     */
    @Override
    public void onStart() {
        super.onStart();
        loginManager.addPriorityListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        loginManager.removePriorityListener(this);
    }

    /**
     * The flag is not read; it re-injects the fields and reattaches this fragment as the
     * presenter's listener.
     */
    @Override
    public void setBusy(boolean busy) {
        ((MapActivity)getActivity()).getRouteProvider().inject(this);
        routePresenter.setListener(this);
    }
}
