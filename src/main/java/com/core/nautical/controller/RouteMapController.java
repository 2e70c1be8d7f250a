/*
 * Draws the currently selected route on the map and, in route edit mode, lets the user add, move,
 * insert and delete waypoints by touch. Broadcasts, an event bus subscriber, a preference listener
 * and the restore of saved state all lead to a route load through routePresenter, which hands the
 * route back through showRoute. Every redraw goes through refreshRoute, which rebuilds the icon
 * layer and the line layer as JSON commands sent to all map composites. Touches flow from
 * MapTouchListener to the gesture detector and to asynchronous WaypointLookup calls, whose
 * callbacks change route's coordinate list and save it. attachMapView must run before anything
 * draws, and routePresenter must be injected before routes load.
 */
package com.core.nautical.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.core.nautical.R;
import com.core.nautical.activity.ActivityComponent;
import com.core.nautical.activity.MapActivity;
import com.core.nautical.fragment.RouteDetailFragment;
import com.core.nautical.map.NauticalMapView;
import com.core.nautical.map.bounds.MapBounds;
import com.core.nautical.map.myvr.MyvrIconRequests;
import com.core.nautical.map.myvr.model.IconScreenCoords;
import com.core.nautical.preferences.NauticalPreferences;
import com.core.nautical.route.database.RouteRepository;
import com.core.nautical.route.map.MapRoutePresenter;
import com.core.nautical.route.map.model.CoordinateModel;
import com.core.nautical.route.map.model.IdGenerator;
import com.core.nautical.route.map.model.RouteModel;
import com.core.nautical.route.map.view.MapRouteView;
import com.core.nautical.route.data.RouteRecord;
import com.core.nautical.route.data.RouteSummary;
import com.selvimex.core.android.CoreApplication;
import com.selvimex.core.android.controller.FragmentController;
import com.selvimex.core.android.location.LookupLocation;
import com.selvimex.core.android.map.BoundingBoxBuilder;
import com.selvimex.core.android.map.myvr.MyvrUtilities;
import com.selvimex.core.android.map.myvr.PointsCommands;
import com.selvimex.core.android.map.myvr.builder.WaypointLookup;
import com.selvimex.core.android.map.myvr.model.DisplayBoundingBox;
import com.selvimex.core.android.map.myvr.model.ExecuteHolder;
import com.selvimex.core.android.map.myvr.model.Icon;
import com.selvimex.core.android.map.myvr.model.PoiClickOptions;
import com.selvimex.core.android.result.EventSubscriber;
import com.selvimex.core.android.searchapi.generic.model.Waypoint;
import com.selvimex.core.android.searchapi.getapi.model.RouteWaypoint;
import com.selvimex.core.android.util.StringUtils;
import com.selvimex.core.android.util.log.DebugLog;
import com.myVR.mMap.jni.myVR;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the MapRouteView for routePresenter, so the presenter delivers loaded routes through
 * showRoute and reports saves through showSaveComplete.
 */
public class RouteMapController extends FragmentController implements MapRouteView {

    private RouteRepository routeLoader;
    private final ActivityComponent host;
    private RouteModel route;
    private NauticalMapView mapView;
    private View deleteZoneView;
    /**
     * Holds the latest drag or drop lookup, so it can be cancelled before a newer one starts or
     * when the controller stops.
     */
    private WaypointLookup.WaypointTask pendingTapRequest;

    // waypoint editing state
    private Integer selectedIndex;
    /**
     * Set on any touch with more than one pointer and cleared on the next single-finger
     * ACTION_DOWN; while set, POI clicks and new-waypoint taps are ignored so a pinch does not
     * edit the route.
     */
    private boolean multiTouchActive;

    /**
     * Has no initializer here and is used right after getRouteProvider().inject(this), so
     * injection must happen before any route loads.
     */
    MapRoutePresenter routePresenter;

    private String routeId;

    /**
     * Supplies the ids stored in CoordinateModel.setIndex, which also become the waypoint icon
     * ids; showRoute resets its counter to the route's coordinate count.
     */
    private IdGenerator waypointIdGenerator = new IdGenerator();

    /**
     * Set by a route selection broadcast or a state restore, and read once by showRoute to decide
     * whether to zoom to the newly shown route.
     */
    private boolean updateBboxRequired = false;

    /**
     * Last position from the location broadcast; buildVectorWaypoints puts it first in the line
     * while navigation has a route id.
     */
    private Location lastLocation;

    /**
     * Any RouteSummary event reloads the shown route's details through the presenter, so the map
     * follows route changes made elsewhere; with no route shown it does nothing.
     */
    private EventSubscriber vectorChangeSubscriber = new EventSubscriber() {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(RouteSummary event) {
            if (route != null) {
                routePresenter.loadRouteDetail(route.getUuid());
            }
        }
    };

    private WaypointLookup.WaypointCallback refreshCallback = new WaypointLookup.WaypointCallback() {
        @Override
        public void onResult(Waypoint w, Exception ex) {
            refreshRoute();
        }
    };

    /**
     * Runs for each lookup started by ACTION_MOVE while a waypoint is selected, moving only that
     * waypoint's icon and the line; nothing is saved until the drop.
     */
    private WaypointLookup.WaypointCallback dragCallback = new WaypointLookup.WaypointCallback() {
        @Override
        public void onResult(Waypoint w, Exception ex) {
            // The selection may have been cleared or the list shortened while the lookup ran, so a
            // stale index is ignored instead of indexing past the list.
            if (selectedIndex == null || selectedIndex <= -1 || selectedIndex >= route.getCoordinates().size()) {
                return;
            }

            Location position = w.toLocation();
            CoordinateModel coordinate = route.getCoordinates().get(selectedIndex);
            coordinate.setLongitude(position.getLongitude());
            coordinate.setLatitude(position.getLatitude());

            // Only the dragged icon is updated through setObjectParameters rather than rebuilding
            // every icon, then the line is redrawn to follow it.
            applyIconParameters(createWaypointIcon(coordinate, selectedIndex));
            redrawRouteVector();
        }
    };

    /**
     * Finishes a drag on ACTION_UP: writes the final position into the selected coordinate, saves
     * the whole list and redraws.
     */
    private WaypointLookup.WaypointCallback dropCallback = new WaypointLookup.WaypointCallback() {
        @Override
        public void onResult(Waypoint w, Exception ex) {
            // The selection is copied and cleared first, so the redraw below shows the icons
            // unselected, with midpoint icons back, even when there was no selection.
            Integer touchedIndex = selectedIndex;
            selectedIndex = null;
            if (touchedIndex != null) {
                CoordinateModel currentCoordinate = route.getCoordinates().get(touchedIndex);
                currentCoordinate.setLatitude(w.getLatitude());
                currentCoordinate.setLongitude(w.getLongitude());
                routePresenter.saveCoordinates(route.getUuid(), route.getCoordinates());
            }
            refreshRoute();
        }
    };

    /**
     * Result of a tap on empty map: the looked-up position is appended as the last waypoint with a
     * fresh id, drawn, then saved.
     */
    private WaypointLookup.WaypointCallback addWaypointCallback = new WaypointLookup.WaypointCallback() {
        @Override
        public void onResult(Waypoint coordinate, Exception ex) {
            CoordinateModel result = new CoordinateModel();
            result.setLongitude(coordinate.getLongitude());
            result.setLatitude(coordinate.getLatitude());
            result.setIndex(waypointIdGenerator.next());
            route.getCoordinates().add(result);
            refreshRoute();
            routePresenter.saveCoordinates(route.getUuid(), route.getCoordinates());
        }
    };

    /**
     * Both objects feed on the same touches: MapTouchListener passes events to gestureDetector
     * only while no waypoint is selected.
     */
    private RouteGestureListener tapGestureListener = new RouteGestureListener();
    private GestureDetector gestureDetector = new GestureDetector(mContext, tapGestureListener);

    /**
     * Stores each location from the location broadcast and, when a route is shown, redraws only
     * the line, since only the line uses lastLocation.
     */
    private BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            lastLocation = intent.getParcelableExtra("location");
            if (route == null) {
                return;
            }
            redrawRouteVector();
        }
    };

    private BroadcastReceiver clearRouteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            clearRoute();
        }
    };

    private MapTouchListener touchListener = new MapTouchListener();

    /**
     * Registered with the route repository in onResume; when a route is removed the map is cleared
     * and edit touch handling is turned off.
     */
    private BroadcastReceiver routeLoadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent i) {
            clearRoute();
            disableRouteEdit();
        }
    };

    /**
     * Handles clicks on map icons while in edit mode, and is ignored during a multi-touch gesture.
     */
    private BroadcastReceiver poiClickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (multiTouchActive) {
                return;
            }
            PoiClickOptions options = PoiClickOptions.readPoiOptionsFromIntent(intent);
            int id = options.getId();
            String data = options.getData();
            // Negative ids with data are the midpoint icons made by createMidpointIcon; the
            // options are kept so onSingleTapUp can insert a waypoint there when the tap
            // completes.
            if (id < 0 && data.length() > 0) {
                tapGestureListener.tappedPoi = options;
            } else if (touchListener.dragging) {
                selectWaypoint(findWaypointById(id));
            }
        }
    };

    /**
     * A route selection broadcast loads the route only when it differs from the shown one, so
     * reselecting the same route does not reload it or change the zoom.
     */
    private BroadcastReceiver routeUuidReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String routeId = intent.getStringExtra("uuid");
            // The zoom flag defaults to true when the extra is absent and is only applied if a
            // load is started below.
            boolean updateBbox = intent.getBooleanExtra("UPDATE_BBOX_REQUIRED", true);
            if (route == null || !routeId.equals(route.getUuid())) {
                RouteMapController.this.routeId = routeId;
                routePresenter.loadRouteDetail(routeId);
                updateBboxRequired = updateBbox;
            }
        }
    };

    private NauticalPreferences preferences;
    /**
     * Only the route edit mode key matters; switching it on or off attaches or detaches the edit
     * touch handling and the POI click receiver.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            if ("NauticalApplicationPreferences.RouteEditMode".equals(key)) {
                if (preferences.isRouteEditMode()) {
                    enableRouteEdit();
                } else {
                    disableRouteEdit();
                }
            }
        }
    };

    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshRoute();
        }
    };

    /**
     * The stop-navigation broadcast clears the map unless its extra is explicitly false; the extra
     * defaults to true when absent.
     */
    private BroadcastReceiver routeSyncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getBooleanExtra(RouteNavigationController.ACTION_CLEAR_MAP_REQUIRED, true)) {
                clearRoute();
            }
        }
    };

    private BroadcastReceiver redrawReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshRoute();
        }
    };


    /**
     * The context must implement ActivityComponent, because the line builders ask host for the
     * navigation controller's route id and waypoint index.
     */
    public RouteMapController(Context context) {
        super(context);
        preferences = new NauticalPreferences(mContext);
        try {
            this.host = (ActivityComponent) context;
        } catch (ClassCastException e) {
            // The cast failure is rethrown with a message naming the context class and the
            // interface it lacks.
            throw new ClassCastException(context.getClass().getCanonicalName() + " must implement " + ActivityComponent.class.getCanonicalName());
        }
    }


    /**
     * Takes a route from the presenter, resets the id counter, redraws, and zooms to it once if a
     * selection or restore asked for it.
     */
    @Override
    public void showRoute(RouteModel route) {
        this.route = route;
        List<CoordinateModel> coords = this.route.getCoordinates();
        int count = coords == null ? 0 : coords.size();
        // The counter is reset to the coordinate count, 0 for a null list, before any new waypoint
        // id is generated for this route.
        waypointIdGenerator.setCounter(count);

        refreshRoute();
        // The flag is cleared after use, so later reloads of the same route, for example from
        // vectorChangeSubscriber, keep the current zoom.
        if (updateBboxRequired) {
            zoomToRoute();
            updateBboxRequired = false;
        }
    }

    /**
     * Tests whether a tap lies on a drawn leg between two waypoints and, if it does, starts an
     * asynchronous lookup that inserts a waypoint there; returns true only when the lookup has
     * been started.
     */
    private boolean tryInsertOnSegment(final double x, final double y, final int compositeId) {
        double lastScreenX = 0, lastScreenY = 0;
        for (int i = 0; i < route.getCoordinates().size(); i++) {

            IconScreenCoords coords = getWaypointScreenCoords(route.getCoordinates().get(i).getIndex());
            // If any waypoint's screen position cannot be read, no segment test is made and the
            // tap falls through to appending a waypoint.
            if (coords == null) {
                return false;
            }
            double screenX = coords.getX();
            double screenY = coords.getY();
            if (i != 0) {
                double seg0x = screenX - lastScreenX;
                double seg0y = screenY - lastScreenY;
                double length2 = seg0x * seg0x + seg0y * seg0y;
                // Legs whose squared screen length is below twice the squared hit radius are
                // skipped, so very short legs do not take taps meant for their end icons.
                long iconHitRadius2 = 2 * dpToPixelsSquared(5);
                if (!(length2 < iconHitRadius2)) {
                    // The parameter a projects the tap onto the leg: with last point (0,0),
                    // current point (100,0) and tap (50,3), a = 5000 / 10000 = 0.5, giving the
                    // foot point (50,0) and a squared distance of 9.
                    double a = ((x - lastScreenX) * seg0x + (y - lastScreenY) * seg0y) / length2;
                    // point must project onto segment, otherwise touched point is not on segment.
                    if (!(a < 0 || a > 1)) {
                        double segX = lastScreenX + seg0x * a;
                        double segY = lastScreenY + seg0y * a;

                        double distance2 = Math.pow(x - segX, 2) + Math.pow(y - segY, 2);

                        double hitRadius2 = dpToPixelsSquared(5);
                        // The tap counts as on the leg when that squared distance is below the
                        // squared hit radius, for example 9 against 9025 at 480 dpi.
                        if (distance2 < hitRadius2) {
                            final int insertIndex = i;
                            // The lookup is made at the foot point on the leg rather than at the
                            // raw tap, with y measured from the bottom edge as in the other map
                            // calls.
                            new WaypointLookup().lookupWaypointOnLayer(mapView, compositeId, (int) segX, mapView.getHeight() - ((int) segY), new WaypointLookup.WaypointCallback() {
                                @Override
                                public void onResult(Waypoint w, Exception ex) {
                                    CoordinateModel result = new CoordinateModel();
                                    result.setLatitude(w.getLatitude());
                                    result.setLongitude(w.getLongitude());
                                    result.setIndex(waypointIdGenerator.next());
                                    // The new waypoint goes in at index i, before the leg's end
                                    // waypoint; for the leg from waypoint 0 to waypoint 1 it
                                    // becomes the new index 1.
                                    route.getCoordinates().add(insertIndex, result);
                                    routePresenter.saveCoordinates(route.getUuid(), route.getCoordinates());
                                    refreshRoute();
                                }
                            });
                            return true;
                        }
                    }
                }
            }
            lastScreenX = screenX;
            lastScreenY = screenY;
        }
        return false;
    }

    /**
     * Returns a squared pixel radius for the hit tests: size times 6.3 times the whole-number
     * quotient densityDpi / DENSITY_DEFAULT, rounded and squared; at 480 dpi, 5 gives 5 × 6.3 × 3
     * = 94.5, so 95 and 9025.
     */
    private long dpToPixelsSquared(int size) {
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        long pixels = Math.round((double) size * 6.3 * (displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT));
        return pixels * pixels;
    }

    /**
     * Asks the map for the on-screen position of the waypoint icon with the given id; returns null
     * when the response is empty or cannot be parsed.
     */
    protected IconScreenCoords getWaypointScreenCoords(int id) {
        String requestJson = MyvrIconRequests.buildIconScreenCoordinateRequest(id, "NauticalPoiGroupRouteWaypoint");
        String response = mapView.executeOnComposite(-2, requestJson);
        IconScreenCoords coords = null;
        if (!org.apache.commons.lang3.StringUtils.isEmpty(response)) {
            try {
                coords = com.bluelinelabs.logansquare.LoganSquare.parse(response, IconScreenCoords.class);
            } catch (IOException e) {
                DebugLog.logError("CORE_MAP_ROUTE_CONTROLLER", "Exception during parsing response from myVR", e);
            }
        }
        return coords;
    }

    /**
     * Each resume opens a new repository, which onPause closes again, and registers the listeners
     * that onPause removes.
     */
    @Override
    public void onResume() {
        super.onResume();
        routeLoader = RouteRepository.create(mContext);
        routeLoader.registerRemoveRouteReceiver(routeLoadReceiver);

        preferences.registerPreferenceChangeListener(preferenceListener);
        registerReceivers();

    }

    /**
     * Also hides the delete zone, so a drag cut off by a pause does not leave it showing.
     */
    @Override
    public void onPause() {
        super.onPause();
        preferences.unregisterPreferenceChangeListener(preferenceListener);
        unregisterReceivers();
        routeLoader.close();
        if (deleteZoneView != null) {
            deleteZoneView.setVisibility(View.GONE);
        }
    }

    /**
     * The POI click receiver is registered only in edit mode; the preference listener adds or
     * removes it later.
     */
    private void registerReceivers() {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(mContext);
        manager.registerReceiver(locationReceiver, new IntentFilter("com.selvimex.core.android.location.locationService.LOCATION_BROADCAST_ACTION"));
        manager.registerReceiver(routeUuidReceiver, new IntentFilter(RouteDetailFragment.SELECT_ROUTE_ACTION));
        manager.registerReceiver(refreshReceiver, new IntentFilter(RouteNavigationController.ACTION_START_ROUTE_NAVIGATION));
        manager.registerReceiver(routeSyncReceiver, new IntentFilter(RouteNavigationController.ACTION_STOP_ROUTE_NAVIGATION));
        manager.registerReceiver(redrawReceiver, new IntentFilter(RouteNavigationController.ACTION_SELECT_ROUTE_NAVIGATION_WAYPOINT));
        manager.registerReceiver(clearRouteReceiver, new IntentFilter(RouteDetailFragment.CLEAR_ROUTE_FROM_MAP_ACTION));
        if (preferences.isRouteEditMode()) {
            manager.registerReceiver(poiClickReceiver, new IntentFilter("com.selvimex.core.android.map.myvr.POI_CLICK"));
        }
    }

    private void unregisterReceivers() {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(mContext);
        manager.unregisterReceiver(locationReceiver);
        manager.unregisterReceiver(routeUuidReceiver);
        manager.unregisterReceiver(refreshReceiver);
        manager.unregisterReceiver(routeSyncReceiver);
        manager.unregisterReceiver(redrawReceiver);
        manager.unregisterReceiver(clearRouteReceiver);
        manager.unregisterReceiver(poiClickReceiver);
    }

    /**
     * The POI click receiver is unregistered before registering it again, so it is never
     * registered twice and each click is handled once.
     */
    public void enableRouteEdit() {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(poiClickReceiver);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(poiClickReceiver, new IntentFilter("com.selvimex.core.android.map.myvr.POI_CLICK"));
        refreshRoute();
        mapView.addTouchListener(touchListener);
    }

    /**
     * Detaches both the POI click receiver and the touch listener, then redraws so the midpoint
     * icons, which are drawn only in edit mode, are gone.
     */
    public void disableRouteEdit() {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(poiClickReceiver);
        refreshRoute();
        mapView.removeTouchListener(touchListener);
    }

    /**
     * Must be called before any redraw or edit mode change, since every map command and touch
     * registration uses mapView.
     */
    public void attachMapView(NauticalMapView mapView) {
        this.mapView = mapView;

        addDragDropView();
    }

    /**
     * Inflates the drag-and-drop overlay into the map view's parent, which must be a ViewGroup,
     * and keeps its delete zone for the drag code.
     */
    private void addDragDropView() {
        ViewGroup parent = (ViewGroup) mapView.getParent();
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dragDropView = inflater.inflate(R.layout.route_map_edit, parent, false);
        deleteZoneView = dragDropView.findViewById(R.id.drag_drop_delete);
        parent.addView(dragDropView);
    }

    /**
     * Rebuilds icons first and then the line; each sends its own clear and add commands, so
     * neither depends on what was drawn before.
     */
    public void refreshRoute() {
        redrawRouteIcons();
        redrawRouteVector();
    }

    /**
     * With no route it clears the whole map instead of drawing.
     */
    private void redrawRouteVector() {
        if (route == null) {
            clearRoute();
            return;
        }
        DebugLog.logInfo("CORE_MAP_ROUTE_CONTROLLER", "redrawRouteVector()");
        Object clearTrail = null;
        Object clearVector = null;
        // A line needs two points, so with fewer coordinates only the clear commands are sent.
        if (route.getCoordinates().size() > 1) {
            // Index 0 clears the points with id 201, which the trail below is built with, and
            // index 1 clears 202, used for the remaining line.
            Object[] routeLayerQueries = getRouteLayerQueries();
            clearTrail = routeLayerQueries[0];
            clearVector = routeLayerQueries[1];

            List<RouteWaypoint> trailWaypoints = buildTrailWaypoints();
            ExecuteHolder.Execute.Query trailPoints = PointsCommands.buildRoutePointsHolder(trailWaypoints, 201).getExecuteOnLayer().getQuery();

            List<RouteWaypoint> vectorWaypoints = buildVectorWaypoints();
            ExecuteHolder.Execute.Query vectorPoints = PointsCommands.buildRoutePointsHolder(vectorWaypoints, 202).getExecuteOnLayer().getQuery();

            // Both clears and both point sets go in one layer command, so the old line is removed
            // in the same step that draws the new one.
            applyVectorUpdates(clearTrail, clearVector, trailPoints, vectorPoints);
        } else {
            // With zero or one coordinate only the two clear queries are sent, so any earlier line
            // disappears.
            applyVectorUpdates(getRouteLayerQueries());
        }
    }

    /**
     * Builds the part of the line still ahead: the current location when navigating, then the
     * waypoints from the navigation waypoint index to the end.
     */
    private List<RouteWaypoint> buildVectorWaypoints() {
        List<RouteWaypoint> waypoints = new ArrayList<>(route.getCoordinates().size());
        // The location is added only while the navigation controller has a route id and a location
        // has arrived.
        if (host.getRouteNavigationController().getRouteId() != null && lastLocation != null) {
            waypoints.add(new RouteWaypoint(lastLocation));
        }
        // The index is floored at 0; with 5 waypoints and index 2 this gives waypoints 2, 3 and 4,
        // and with index -1 it gives all five.
        for (int index = Math.max(0, host.getRouteNavigationController().getWaypointIndex()); index < route.getCoordinates().size(); index++) {
            CoordinateModel coordinate = route.getCoordinates().get(index);
            LookupLocation loc = new LookupLocation();
            loc.setLatitude(coordinate.getLatitude());
            loc.setLongitude(coordinate.getLongitude());
            waypoints.add(new RouteWaypoint(loc));
        }
        return waypoints;
    }

    /**
     * Builds the part of the line already passed: waypoints 0 up to and including the navigation
     * waypoint index.
     */
    private List<RouteWaypoint> buildTrailWaypoints() {
        List<RouteWaypoint> waypoints = new ArrayList<>(route.getCoordinates().size());
        // The end is exclusive and capped at the list size; with 5 waypoints and index 2 it is 3,
        // giving waypoints 0 to 2, so both parts share waypoint 2, and index -1 gives an empty
        // trail.
        int rangeEnd = Math.min(route.getCoordinates().size(), host.getRouteNavigationController().getWaypointIndex() + 1);
        for (int index = 0; index < rangeEnd; index++) {
            CoordinateModel coordinate = route.getCoordinates().get(index);
            LookupLocation loc = new LookupLocation();
            loc.setLatitude(coordinate.getLatitude());
            loc.setLongitude(coordinate.getLongitude());
            waypoints.add(new RouteWaypoint(loc));
        }
        return waypoints;
    }

    /**
     * Returns two removeIcons commands, one for the waypoint icon group and one for the midpoint
     * icon group, sent together whenever icons are cleared.
     */
    private Object[] buildRemoveIconsParams() {
        return new Object[]{
                new HashMap<String, Object>() {{
                    put("removeIcons", new HashMap<String, Object>() {{
                        put("group", "NauticalPoiGroupRouteWaypoint");
                    }});
                }},
                new HashMap<String, Object>() {{
                    put("removeIcons", new HashMap<String, Object>() {{
                        put("group", "NauticalPoiGroupRouteAddWaypoint");
                    }});
                }}
        };
    }

    /**
     * Replaces every route icon with one command holding both group removals and the new icons;
     * with no route it sends only the removals.
     */
    private void redrawRouteIcons() {
        Object[] clearIcons = buildRemoveIconsParams();
        if (route == null) {
            applyIconUpdates(clearIcons);
            return;
        }
        DebugLog.logInfo("CORE_MAP_ROUTE_CONTROLLER", "redrawRouteIcons()");
        Object addIcons = new HashMap<String, Object>() {{
            put("addIcons", buildRouteIcons());
        }};
        applyIconUpdates(clearIcons[0], clearIcons[1], addIcons);
    }

    /**
     * Updates an existing icon in place through setObjectParameters, matched by the id set in
     * createWaypointIcon.
     */
    private void applyIconParameters(final Icon icon) {
        applyIconUpdates(new HashMap<String, Object>() {{
            put("setObjectParameters", icon);
        }});
    }

    /**
     * Toggles selection: a different waypoint becomes selected, while the one already selected, or
     * any waypoint when the stored index is out of range, clears the selection.
     */
    private void selectWaypoint(CoordinateModel waypoint) {
        // When selectedIndex is null or within the list, and the given waypoint is not the one
        // already selected, the index is looked up by equality.
        if (route.getCoordinates() != null && (selectedIndex == null || route.getCoordinates().size() > selectedIndex)
                && (selectedIndex == null || !route.getCoordinates().get(selectedIndex).equals(waypoint))) {
            selectedIndex = route.getCoordinates().indexOf(waypoint);
            // indexOf gives -1 for a waypoint that is not in the list, such as the null returned
            // for an unknown id, and that becomes no selection.
            if (selectedIndex < 0) {
                selectedIndex = null;
            }
        } else {
            selectedIndex = null;
        }
        redrawRouteIcons();
    }

    /**
     * Builds a numbered icon for each waypoint and, in edit mode with nothing selected, a midpoint
     * icon before each non-fixed waypoint that has a predecessor.
     */
    private List<Icon> buildRouteIcons() {
        List<Icon> icons = new ArrayList<>(route.getCoordinates().size() * 2);
        Icon lastIcon = null;
        for (int i = 0; i < route.getCoordinates().size(); i++) {
            CoordinateModel next = route.getCoordinates().get(i);

            Icon icon = createWaypointIcon(next, i);
            // Waypoints before the navigation waypoint index belong to the fixed part and get
            // state 0; the rest get state 2.
            if (i < host.getRouteNavigationController().getWaypointIndex()) {
                // icon is on fixed part of route.
                icon.setState(0);
            } else {
                // lastIcon is set for fixed icons too, so with waypoint index 2 the first midpoint
                // is drawn between waypoints 1 and 2.
                if (preferences.isRouteEditMode() && lastIcon != null) {
                    if (selectedIndex == null) {
                        // draw midpoint. can be used to insert a new waypoint.
                        Icon mid = createMidpointIcon(i, lastIcon, icon);
                        icons.add(mid);
                    }
                }
                icon.setState(2);
            }
            icons.add(icon);

            lastIcon = icon;
        }
        return icons;
    }

    /**
     * Places a midpoint halfway, by plain averaging of latitude and longitude, between two
     * waypoint icons.
     */
    private Icon createMidpointIcon(int index, Icon lastIcon, Icon icon) {
        Icon mid = new Icon();
        double midLat = (lastIcon.getLatitude() + icon.getLatitude()) / 2;
        double midLng = (lastIcon.getLongitude() + icon.getLongitude()) / 2;
        // The id is always negative for non-negative waypoint ids, for example -103 after the icon
        // with id 3, which poiClickReceiver uses to tell midpoints from waypoints.
        mid.setId(-100 - lastIcon.getId());
        // The data starts with the list index for the insertion, for example "2,lat,lng" between
        // waypoints 1 and 2; onSingleTapUp parses that first field.
        mid.setData(index + "," + midLat + "," + midLng);
        mid.setGroup("NauticalPoiGroupRouteAddWaypoint");
        mid.setLatitude(midLat);
        mid.setLongitude(midLng);
        mid.setHeight(0);
        mid.setZindex(0);
        return mid;
    }

    /**
     * The icon id is the coordinate's generated id rather than its position, so ids stay fixed
     * after inserts and deletes, while the label is the 1-based position.
     */
    private Icon createWaypointIcon(CoordinateModel next, int i) {
        Icon icon = new Icon();
        icon.setId(next.getIndex());
        icon.setGroup("NauticalPoiGroupRouteWaypoint");
        icon.setLatitude(next.getLatitude());
        icon.setLongitude(next.getLongitude());
        icon.setHeight(1);
        icon.setZindex(1);
        icon.setText(String.valueOf(i + 1));
        icon.setTextAlignment("vcenter, hcenter");
        icon.setTextSize(36);
        return icon;
    }

    /**
     * Compares screen coordinates, which is why the drop test passes the raw event position rather
     * than view-relative values.
     */
    private boolean isPointInDeleteZone(int x, int y) {
        Rect deleteZoneRect = new Rect();
        deleteZoneView.getGlobalVisibleRect(deleteZoneRect);
        return deleteZoneRect.contains(x, y);
    }

    /**
     * Removes both line point sets and both icon groups from the map, and forgets the route and
     * its id.
     */
    private void clearRoute() {
        DebugLog.logInfo("CORE_MAP_ROUTE_CONTROLLER", "clearRouteIconsAndVector()");
        if (route != null) {
            // The coordinate list itself is emptied before the route is dropped, so any other
            // holder of that list sees it empty too.
            route.getCoordinates().clear();
            route = null;
            routeId = null;
        }
        Object[] routeLayerQueries = getRouteLayerQueries();
        Object[] iconParams = buildRemoveIconsParams();
        applyVectorUpdates(routeLayerQueries);
        applyIconUpdates(iconParams);
    }


    /**
     * Builds the clear queries for the two point sets, 201 and 202, that redrawRouteVector fills.
     */
    private Object[] getRouteLayerQueries() {
        return new Object[]{
                PointsCommands.buildClearPointsMapLiteral(201),
                PointsCommands.buildClearPointsMapLiteral(202)
        };
    }

    /**
     * Needs a valid selectedIndex; intValue() makes remove use the position overload instead of
     * remove(Object).
     */
    private void deleteSelectedWaypoint() {
        route.getCoordinates().remove(selectedIndex.intValue());
        routePresenter.saveCoordinates(route.getUuid(), route.getCoordinates());
        selectedIndex = null;
        refreshRoute();
    }

    /**
     * Sends a bounding box of all waypoints through the event bus; an empty route leaves the view
     * unchanged.
     */
    private void zoomToRoute() {
        if (route.getCoordinates().size() == 0) {
            return;
        }
        List<Double> latitudes = new ArrayList<>(route.getCoordinates().size());
        List<Double> longitudes = new ArrayList<>(route.getCoordinates().size());
        for (CoordinateModel coordinate : route.getCoordinates()) {
            latitudes.add(coordinate.getLatitude());
            longitudes.add(coordinate.getLongitude());
        }

        final DisplayBoundingBox box = new BoundingBoxBuilder(mContext).buildBox(latitudes, longitudes);
        // The second MapBounds argument is 800 on tablets and 0 otherwise.
        CoreApplication.getEventBus().post(new MapBounds(box, isTablet() ? 800 : 0));
    }

    /**
     * Linear search by generated id; returns null when no waypoint has that id.
     */
    private CoordinateModel findWaypointById(int id) {
        for (CoordinateModel coordinate : route.getCoordinates()) {
            if (id == coordinate.getIndex()) {
                return coordinate;
            }
        }
        return null;
    }

    /**
     * Icon commands go to layer 6 and line commands to layer 5, both through sendLayerCommand.
     */
    private void applyIconUpdates(Object... params) {
        sendLayerCommand(6, params);
    }

    private void applyVectorUpdates(Object... params) {
        sendLayerCommand(5, params);
    }

    /**
     * Wraps the queries as executeOnLayer with the layer id and the query array, serialised to
     * JSON and run on every composite.
     */
    private void sendLayerCommand(final int layer, final Object... query) {
        mapView.executeOnAllComposites(MyvrUtilities.toJson(new HashMap<String, Object>() {{
            put("executeOnLayer", new HashMap<String, Object>() {{
                put("id", layer);
                put("query", query);
            }});
        }}));
    }

    private boolean isTablet() {
        return mContext.getResources().getBoolean(R.bool.isTablet);
    }

    /**
     * Injection must fill routePresenter before setView, which registers this controller to
     * receive loaded routes.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((MapActivity) mContext).getRouteProvider().inject(this);
        routePresenter.setView(this);
    }

    /**
     * Performs the same injection and view binding as onViewCreated.
     */
    public void attachToActivity() {
        ((MapActivity) mContext).getRouteProvider().inject(this);
        routePresenter.setView(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        CoreApplication.getEventBus().register(vectorChangeSubscriber);
    }

    /**
     * Cancelling the pending lookup keeps a drag or drop callback from changing the route after
     * the controller stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        CoreApplication.getEventBus().unregister(vectorChangeSubscriber);
        cancelPendingTap();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /**
     * On tablets a RouteRecord event is posted after each save.
     */
    @Override
    public void showSaveComplete() {
        if (isTablet()) {
            CoreApplication.getEventBus().post(new RouteRecord());
        }
    }

    private void cancelPendingTap() {
        if (pendingTapRequest != null) {
            pendingTapRequest.cancel(true);
        }
    }

    /**
     * Saves the route id so onRestoreInstanceState can load the same route again.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (routeId != null) {
            outState.putString("CORE_MAP_ROUTE_CONTROLLER.NAVIGATION_ROUTE_ID", routeId);
        }
    }

    /**
     * A restored non-empty id reloads the route and forces a zoom to it when it is shown.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            String savedRouteId = savedInstanceState.getString("CORE_MAP_ROUTE_CONTROLLER.NAVIGATION_ROUTE_ID");
            if (org.apache.commons.lang3.StringUtils.isNotEmpty(savedRouteId)) {
                routeId = savedRouteId;
                routePresenter.loadRouteDetail(routeId);
                updateBboxRequired = true;
            }
        }
    }

    /**
     * Turns single taps in edit mode into new waypoints: a tapped midpoint inserts at its index, a
     * tap on a leg inserts there, and any other tap appends.
     */
    private class RouteGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Filled by poiClickReceiver during the press and cleared at each onDown, so only a
         * midpoint clicked during the current gesture is used.
         */
        public PoiClickOptions tappedPoi;

        @Override
        public boolean onDown(MotionEvent e) {
            tappedPoi = null;
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            touchListener.dragging = false;

            // The first comma field of the midpoint data is the insertion index; the new waypoint
            // takes the clicked icon's position.
            if (tappedPoi != null && !StringUtils.isBlank(tappedPoi.getData())) {
                Integer insertAt = Integer.valueOf(tappedPoi.getData().split(",")[0]);
                Double lat = tappedPoi.getLatitude();
                Double lng = tappedPoi.getLongitude();
                CoordinateModel mutableCoordinate = new CoordinateModel();
                mutableCoordinate.setLatitude(lat);
                mutableCoordinate.setLongitude(lng);
                mutableCoordinate.setIndex(waypointIdGenerator.next());
                route.getCoordinates().add(insertAt, mutableCoordinate);
                routePresenter.saveCoordinates(route.getUuid(), route.getCoordinates());
                refreshRoute();
                return true;
            } else if (selectedIndex == null && !multiTouchActive) {

                // y is measured from the bottom edge for the map calls; with a view height of
                // 1000, a tap at y 300 becomes 700.
                int x = (int) e.getX();
                int y = mapView.getHeight() - (int) e.getY();
                final int compositeId = mapView.findCompositeForCoordinate(x, y);

                // The leg test gets the unflipped tap position, because it compares against icon
                // screen coordinates and flips y itself for its lookup.
                if (tryInsertOnSegment((int) e.getX(), (int) e.getY(), compositeId)) {
                    return true;
                }


                // No leg was hit, so the tapped position is looked up and appended at the end by
                // addWaypointCallback.
                new WaypointLookup().lookupWaypointOnLayer(mapView, compositeId, x, y, addWaypointCallback);
                return true;
            }
            return false;
        }
    }

    /**
     * Added only in edit mode; drives selection, dragging, dropping and deleting, and passes other
     * touches to the gesture detector.
     */
    private class MapTouchListener implements View.OnTouchListener {

        /**
         * True from ACTION_DOWN until a tap or a drop ends it; poiClickReceiver selects a waypoint
         * only while it is true.
         */
        private boolean dragging = false;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Outside edit mode or with no route the event is left to other listeners.
            if (!preferences.isRouteEditMode() || route == null) {
                return false;
            }

            // A second finger clears any selection and marks the gesture as multi-touch, so it is
            // never treated as a tap or a drag.
            if (event.getPointerCount() > 1) {
                if (selectedIndex != null) {
                    selectedIndex = null;
                    redrawRouteIcons();
                }
                multiTouchActive = true;
                return false;
            }

            int x = (int) event.getX();
            int y = mapView.getHeight() - (int) event.getY();
            int compositeId = mapView.findCompositeForCoordinate(x, y);

            // Each press starts with no selection; the press is also sent to the map through
            // myVR.inputEvent, with the same bottom-based coordinates.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                dragging = true;
                selectedIndex = null;
                multiTouchActive = false;
                myVR.inputEvent(compositeId, 1, (float) x, (float) y, (float) x, (float) y, 0.0F);
            }

            // Without a selection the event goes to the gesture detector; once a waypoint is
            // selected, moves and the release drive the drag instead.
            if (selectedIndex == null) {
                gestureDetector.onTouchEvent(event);
            } else {

                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (deleteZoneView.getVisibility() == View.GONE) {
                        deleteZoneView.setVisibility(View.VISIBLE);
                    }
                    cancelPendingTap();
                    // Each move replaces any unfinished lookup, so only the latest position
                    // updates the dragged icon.
                    pendingTapRequest = new WaypointLookup().lookupWaypointOnLayer(mapView, compositeId, x, y, dragCallback);
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The delete zone is shown for the whole drag and hidden on release.
                    if (deleteZoneView.getVisibility() == View.VISIBLE) {
                        deleteZoneView.setVisibility(View.GONE);
                    }
                    dragging = false;
                    // Dropping outside the delete zone looks up and saves the final position;
                    // dropping inside it deletes the selected waypoint at once.
                    if (isPointInDeleteZone((int) event.getRawX(), (int) event.getRawY()) == false) {
                        cancelPendingTap();
                        pendingTapRequest = new WaypointLookup().lookupWaypointOnLayer(mapView, compositeId, x, y, dropCallback);
                    } else {
                        deleteSelectedWaypoint();
                    }
                }
            }

            // Returns true only for drag moves of a selected waypoint; every other event is still
            // passed on.
            return false;
        }
    }
}
