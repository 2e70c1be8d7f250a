/*
 * Runs the main map screen: it hosts a map view, zoom and location buttons, a scale bar and a
 * search-in-map panel, and redraws them in response to broadcasts from other screens. Map
 * broadcasts go to one local receiver and route or search-service broadcasts to a second receiver
 * registered on the activity. Both are registered in onResume and removed in onPause. Search
 * results are read by id from the ORM database and drawn as POIs. Route results are taken from a
 * bound RouteSearchService when it reports state 1, then drawn as a line with start, end and
 * optional via markers. Most drawing is done by sending command strings to every map composite.
 */
package com.selvimex.core.android.map;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.core.resources.R;
import com.selvimex.core.android.activity.BaseFragmentActivity;
import com.selvimex.core.android.layers.CompanyLayer;
import com.selvimex.core.android.layers.PersonLayer;
import com.selvimex.core.android.layers.PlaceLayer;
import com.selvimex.core.android.layers.PoiDetailFragment;
import com.selvimex.core.android.layers.WaypointLayer;
import com.selvimex.core.android.location.LookupLocation;
import com.selvimex.core.android.map.myvr.IconCommands;
import com.selvimex.core.android.map.myvr.MapCameraCommands;
import com.selvimex.core.android.map.myvr.MapFailure;
import com.selvimex.core.android.map.myvr.MapIntentExtras;
import com.selvimex.core.android.map.myvr.MyvrMapView;
import com.selvimex.core.android.map.myvr.MyvrUtilities;
import com.selvimex.core.android.map.myvr.builder.WaypointLookup;
import com.selvimex.core.android.map.myvr.model.CameraPositionChangeOptions;
import com.selvimex.core.android.map.myvr.model.DisplayBoundingBox;
import com.selvimex.core.android.map.myvr.model.PoiClickOptions;
import com.selvimex.core.android.search.controller.MapSearchController;
import com.selvimex.core.android.search.service.RouteSearchService;
import com.selvimex.core.android.search.service.SearchParameters;
import com.selvimex.core.android.search.service.SearchStateExtras;
import com.selvimex.core.android.searchapi.generic.model.SearchResult;
import com.selvimex.core.android.searchapi.generic.model.Waypoint;
import com.selvimex.core.android.searchapi.generic.model.company.Company;
import com.selvimex.core.android.searchapi.generic.model.person.Person;
import com.selvimex.core.android.searchapi.generic.model.place.Place;
import com.selvimex.core.android.searchapi.getapi.GetAPISearchResultWrapper;
import com.selvimex.core.android.searchapi.getapi.model.RouteWaypoint;
import com.selvimex.core.android.searchapi.getapi.model.StructuredBBox;
import com.selvimex.core.android.searchapi.orm.CoreSearchDatabaseHelper;
import com.selvimex.core.android.searchapi.orm.CoreSearchQueryHelper;
import com.selvimex.core.android.searchapi.orm.model.CoreSearchResult;
import com.selvimex.core.android.searchapi.wrapper.MissingAPIPropertyException;
import com.selvimex.core.android.util.log.DebugLog;
import com.selvimex.core.android.widget.ScaleView;
import com.selvimex.shared.object.service.SharedObjectServiceConnection;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

/**
 * Fragment for the main map screen; mapView, mapPresenter, mapSettings, placeholderView and
 * locationIndicatorView are used here but not declared, so they come from the base class.
 */
public class MapFragment extends MyvrMapBaseFragment {

    /**
     * Last camera position reported to onCameraPositionChanged; while it is still null the zoom
     * buttons do nothing.
     */
    private CameraPositionChangeOptions cameraPosition;

    /**
     * Builds display bounding boxes from lists of search results; created after super.onCreate and
     * also handed to scriptBuilder.
     */
    private BoundingBoxBuilder boundsHelper;

    /**
     * Turns a route's StructuredBBox into a camera command string for the map composites.
     */
    private MapCameraCommands scriptBuilder;

    /**
     * Loads companies, persons and places for a search result id; obtained from the application
     * context in onCreate and closed in onDestroy.
     */
    protected CoreSearchQueryHelper queryHelper;

    /**
     * Created lazily by getDatabaseHelper, so it stays null, and is not closed, until
     * getSearchResult is first called.
     */
    protected CoreSearchDatabaseHelper databaseHelper;

    /**
     * Pending screen-to-map lookup for the latest long press; it is cancelled before a new lookup
     * starts and in onStop.
     */
    private WaypointLookup.WaypointTask longPressLookup;

    // Id of the search result last shown on the map
    protected long lastSearchResultId = -67;

    /**
     * Connection to RouteSearchService; route drawing is queued on it as a callback, and it is
     * unbound in onPause.
     */
    private SharedObjectServiceConnection<RouteSearchService> routeSearchConnector;

    private ScaleView scaleView;

    private ImageButton zoomInButton;

    private ImageButton zoomOutButton;

    private LinearLayout leadingButtonContainer;

    /**
     * Holds the view taken from searchInMapController; it is hidden and shown together with the
     * other overlays.
     */
    private ViewGroup searchInMapContainer;

    /**
     * Its station group is cleared every time route overlays are cleared.
     */
    private StationMapController markerController;

    private PublicRouteMapController overlayController;

    private MapSearchController searchInMapController;

    private PlaceLayer placeLayer;

    private PersonLayer personLayer;

    private CompanyLayer companyLayer;

    private WaypointLayer waypointLayer;

    /**
     * Holds a dimension resource id, not a pixel value, so it can be saved in the state bundle and
     * resolved again in onResume.
     */
    private int buttonBottomMargin;

    /**
     * Draws the cached route result on the map; it runs as a callback on routeSearchConnector
     * after a route search broadcast with state 1.
     */
    private Runnable routeSearchRunnable = new Runnable() {

        @Override
        public void run() {
            RouteSearchService routeSearchService = routeSearchConnector.getService();
            // With no cached result the map is left untouched.
            if (routeSearchService.hasCachedResult()) {
                // Old route overlays and station markers are cleared first so they do not stay
                // next to the new route.
                clearRouteOverlays();
                GetAPISearchResultWrapper routeResult = routeSearchService.getResponse();

                StructuredBBox box;
                try {
                    box = routeResult.getBoundingBox();
                    showBoundingBox(box);
                } catch (MissingAPIPropertyException e) {
                    // Without a route bounding box, the map falls back to the view's own
                    // updateBoundingBox instead of a route-specific camera.
                    DebugLog.logError("CORE_MAP_FRAGMENT", "API did not return a bounding box for the route. Using default bounding box.");
                    mapView.updateBoundingBox();
                }

                // Start and end markers read the first and last entries, so this list needs at
                // least one point; with a single point both markers land on the same coordinate.
                List<RouteWaypoint> routeWaypoints = routeResult.getConcatinatedCoordinates();
                showRouteLine(routeWaypoints);
                showRouteStart(routeWaypoints);
                showRouteEnd(routeWaypoints);

                // The via point is optional: a missing property is ignored and the route is shown
                // without a via marker.
                try {
                    RouteWaypoint viaPoint = routeResult.getViaCoordinate();
                    showViaPoint(viaPoint);
                } catch (MissingAPIPropertyException e) {
                }
            }
        }
    };

    /**
     * Zoom buttons move one whole zoom level from the last reported camera position.
     */
    private View.OnClickListener zoomInListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            zoomMap(true);
        }
    };

    private View.OnClickListener zoomOutListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            zoomMap(false);
        }
    };

    private View.OnClickListener currentLocationListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Centering on the current location is left to the base class.
            requestCenterOnLocation();
        }
    };

    /**
     * Dispatches all local map broadcasts by action string; each action in the filter built in
     * resetBoundingBoxes has one branch here.
     */
    private BroadcastReceiver mapBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // These four actions must carry a waypoint extra; without it the RuntimeException is
            // thrown out of onReceive.
            if ("com.selvimex.core.android.detail.fragment.CompanyDetailFragment".equals(action)
                    || "com.selvimex.core.android.detail.fragment.PersonDetailFragment".equals(action)
                    || "com.selvimex.core.android.search.fragment.SearchResultFragment.ShowOnMapAction".equals(action)
                    || "com.selvimex.core.android.map.PublicStationsMapController.ZoomToStationLocationBroadcastAction".equals(action)) {

                if (!intent.hasExtra("com.selvimex.core.android.searchapi.generic.model.WaypointKey")) {
                    throw new RuntimeException("no co-ordinates specified");
                }
                showWaypointFromIntent(intent);

            } else if ("com.selvimex.core.android.search.controller.SlidingDrawerLayoutController.SLIDING_DRAWER_STATE_CHANGED_ACTION".equals(action)) {
                
                // An open drawer blurs the map, hides overlays and puts the buttons in the
                // standard spot; a closed drawer reverses the blur and places the buttons above
                // the drawer.
                if(intent.getBooleanExtra("com.selvimex.core.android.search.controller.SlidingDrawerLayoutController.SLIDING_DRAWER_STATE", false)) {
                    enableBlurFilter();
                    setOverlaysVisible(false);
                    moveButtonToStandard();
                } else {
                    disableBlurFilter();
                    moveButtonAboveSlidingDrawer();
                    setOverlaysVisible(true);
                }
                
            } else if ("com.selvimex.core.widget.ClickableSlidingDrawer.SLIDING_DRAWER_POPPED_ACTION".equals(action)) {
                // A popped drawer resets the buttons and removes search POIs, route POIs and route
                // overlays in one go.
                moveButtonToStandard();
                resetMapOverlays();
            } else if ("com.selvimex.core.android.map.BLUR_MAP_BROADCAST_ACTION".equals(action)) {
                // Same blur and overlay toggle as the drawer branch, but the buttons are not
                // moved.
                if (intent.getBooleanExtra("com.selvimex.core.android.map.BLUR_MAP_ACTION", false)) {
                    setOverlaysVisible(false);
                    enableBlurFilter();
                } else {
                    disableBlurFilter();
                    setOverlaysVisible(true);
                }
            } else if("com.selvimex.core.android.map.myvr.POI_CLICK".equals(action)) {
                DebugLog.logDebug("CORE_MAP_FRAGMENT", "POI_CLICK_BROADCAST_ACTION received");
                onPoiClicked(PoiClickOptions.readPoiOptionsFromIntent(intent));
            } else if ("com.selvimex.core.android.launcher.MapTypeChangedBroadcast".equals(action)) {
                // The bicycle flag of the map type decides the map layer; setBlurState applies it
                // only if it differs from the current setting.
                boolean blurMap = MapIntentExtras.isBicycleEnabled(intent);
                setBlurState(blurMap);
            } else if ("com.selvimex.core.android.routesearch.DISPLAY_ROUTE_POI_ON_MAP".equals(action)) {
                Waypoint waypoint = Waypoint.readWaypointFromIntent(intent);
                // The POI number falls back to -1 when absent; the waypoint's X is passed as
                // longitude and Y as latitude.
                int poiNumber = intent.getIntExtra("com.selvimex.core.android.routesearch.ROUTE_POI_NUMBER_KEY", -1);
                centerMapOnWithZoom(waypoint.getX(), waypoint.getY(), poiNumber);
            } else if("com.selvimex.core.android.map.ClearRoute".equals(action)) {
                // Hides each route marker group by name, then clears the route line and station
                // group as well.
                mapView.hidePoiGroup("PoiGroupRouteEnd");
                mapView.hidePoiGroup("PoiGroupRouteStart");
                mapView.hidePoiGroup("PoiGroupPublicRouteEnd");
                mapView.hidePoiGroup("PoiGroupPublicRouteStart");
                mapView.hidePoiGroup("PoiGroupRouteVia");
                clearRouteOverlays();
            } else if ("com.selvimex.core.android.poi.DisplayLongHoldPOI".equals(action)){
                showLongHoldPoi(intent);
            } else if ("com.selvimex.core.android.search.fragment.SearchResultFragment.ResultFragmentResumed".equals(action) 
                        || "com.selvimex.core.android.controller.DetailFragmentResumed".equals(action)) {
                // Both resume actions go through onSearchResultIntent, which skips a repeat of the
                // result already shown.
                onSearchResultIntent(intent);
            } else if ("com.selvimex.core.android.poi.PoiDetailFragmentResumed".equals(action)){
                moveButtonAbovePoiDetail();
            } else if ("com.selvimex.core.android.poi.PoiDetailFragmentDetached".equals(action)) {
                moveButtonAboveSlidingDrawer();
            }
        }
    };
    
    /**
     * The three button positions differ only in which dimension resource sets the bottom margin.
     */
    private void moveButtonAbovePoiDetail() {
        setButtonBottomMargin(R.dimen.map_button_bottom_margin_above_poi_detail);
    }
    
    private void moveButtonAboveSlidingDrawer() {
        setButtonBottomMargin(R.dimen.map_button_bottom_margin_above_sliding_drawer);
    }
    
    private void moveButtonToStandard() {
        setButtonBottomMargin(R.dimen.map_button_bottom_margin_standard);
    }
    
    /**
     * The resource id is stored before it is resolved, so the same position can be saved and
     * reapplied; getDimension returns pixels as a float, rounded here, for example 15.6 becomes
     * 16.
     */
    private void setButtonBottomMargin(int buttonMargin) {
        buttonBottomMargin = buttonMargin;
        float dimension = getResources().getDimension(buttonMargin);
        RelativeLayout.LayoutParams params = createButtonLayoutParams(leadingButtonContainer, Math.round(dimension));
        leadingButtonContainer.setLayoutParams(params);
    }
    
    /**
     * Builds new params that copy the container's left, top and right margins and replace the
     * bottom one; the cast expects the container to sit in a RelativeLayout, and only bottom and
     * left alignment rules are set on the result.
     */
    private RelativeLayout.LayoutParams createButtonLayoutParams(LinearLayout buttonContainer, int bottomMargin) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) buttonContainer.getLayoutParams();
        RelativeLayout.LayoutParams params = 
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, bottomMargin);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        return params;
    }

    /**
     * Receives route search and persisted search broadcasts; unlike mapBroadcastReceiver it is
     * registered on the activity, not with LocalBroadcastManager.
     */
    private BroadcastReceiver routeSearchReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            String action = intent.getAction();
            // The search state is read for both actions before the action is checked.
            int state = SearchStateExtras.getSearchState(intent);
            if ("com.selvimex.core.android.searchapi.xi.PersistingXISearchServiceBroadcastAction".equals(action)) {
                // Only a successful state-1 broadcast that asks for zooming is handled; it moves
                // the camera to the results' box but draws no POIs.
                if (state == 1 && SearchStateExtras.isSuccess(intent)
                        && SearchParameters.isZoomToBoundingBox(intent)) {
                    showPersistedSearchResults(intent);
                }
            } else if ("com.selvimex.core.android.search.ROUTE_SEARCH".equals(action)) {
                DebugLog.logDebug("CORE_MAP_FRAGMENT", "received broadcast: " + action + ", state was " + state);
                onRouteSearchState(state);
            }
        }
    };

    private void setOverlaysVisible(boolean visible) {
        // GONE rather than INVISIBLE, so hidden overlays also give up their layout space.
        int visibility = visible?LinearLayout.VISIBLE:LinearLayout.GONE;
        leadingButtonContainer.setVisibility(visibility);
        scaleView.setVisibility(visibility);
        searchInMapContainer.setVisibility(visibility);
        placeholderView.setVisibility(visibility);
    }
    
    private void updateLocaleDirection() {
        // Compares the locale_language string to "ar": direction 4 is set when the language is
        // Arabic and the presenter is not RTL, direction 0 when it is RTL and the language is not
        // Arabic; any other combination leaves the direction unchanged.
        if ("ar".equals(getString(R.string.locale_language)) && (!mapPresenter.isRtl())) {
            mapPresenter.setDirection(4);
        } else if (mapPresenter.isRtl()  && (!"ar".equals(getString(R.string.locale_language)))) {
            mapPresenter.setDirection(0);
        }
    }

    /**
     * Displays POI:s on map
     * 
     * @param results POI:s that shall be displayed on the map
     * @param zoomToBoundingBox if true, we zoom to the bounding box of the search results
     */
    private void displayPois(List<? extends SearchResult> results, boolean zoomToBoundingBox) {
        // Null results, as returned by the loaders on a database error, are treated like an empty
        // list.
        if (results != null && !results.isEmpty()) {
            mapView.showSearchResult(results);

            if (zoomToBoundingBox) {
                // The box covers every result; it is stored through setAllBoundingBoxes before the
                // camera is moved to it.
                DisplayBoundingBox bbox = boundsHelper.buildFromResults(results);
                setAllBoundingBoxes(bbox);
                mapView.setBoundingBox(bbox);
            }
        } else {
            DebugLog.logWarning("CORE_MAP_FRAGMENT", "displayPoisOnMap() called but no search results was available");
            // Hiding the search groups keeps POIs from an earlier search off the map.
            mapView.hideSearchPoiGroups();
        }
    }

    /**
     * Replaces whatever is in the map container and adds the change to the back stack; commit runs
     * asynchronously, so the returned fragment is not yet attached when this returns.
     */
    public static MapFragment show(BaseFragmentActivity activity) {

        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        MapFragment fragment = new MapFragment();
        ft.replace(R.id.map_fragment_container, fragment, "com.selvimex.core.android.map.MapFragment");
        ft.addToBackStack("MAP_FRAGMENT");
        ft.commit();
        return fragment;
    }

    public static MapFragment find(final FragmentManager fm) {
        // Uses the same tag as show; null if no map fragment has been added.
        return (MapFragment) fm.findFragmentByTag("com.selvimex.core.android.map.MapFragment");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // All controllers are added before super.onCreate so they are already registered when the
        // base class runs its own onCreate.
        companyLayer = new CompanyLayer(getActivity(), R.id.result_fragment_container, R.id.result_fragment_container);
        addController(companyLayer);
        personLayer = new PersonLayer(getActivity(), R.id.result_fragment_container, R.id.result_fragment_container);
        addController(personLayer);
        placeLayer = new PlaceLayer(getActivity(), R.id.result_fragment_container, R.id.result_fragment_container);
        addController(placeLayer);
        waypointLayer = new WaypointLayer(getActivity(), R.id.result_fragment_container, R.id.result_fragment_container);
        addController(waypointLayer);
        overlayController = new PublicRouteMapController(this);
        addController(overlayController);
        markerController = new StationMapController(this);
        addController(markerController);
        // This cache controller is added without keeping a field; nothing else in this class
        // refers to it.
        addController(new LegacyMyvrCacheController(getActivity()));
        searchInMapController = new MapSearchController(getActivity());
        addController(searchInMapController);

        super.onCreate(savedInstanceState);

        boundsHelper = new BoundingBoxBuilder(getActivity());
        // MapCameraCommands shares the bounds helper created just before it.
        scriptBuilder = new MapCameraCommands(boundsHelper);

        Context appContext = getActivity().getApplicationContext();
        // The query helper and service connection use the application context rather than the
        // activity.
        queryHelper = CoreSearchQueryHelper.getQueryHelper(appContext);

        routeSearchConnector = new SharedObjectServiceConnection<RouteSearchService>(appContext,
                new Intent(appContext, RouteSearchService.class));
        
        // A fresh start also turns the map layer preference off; a restore reuses the saved button
        // position, falling back to the standard margin.
        buttonBottomMargin = R.dimen.map_button_bottom_margin_standard;
        if(savedInstanceState == null){
            new MapPreferences(appContext).setMapLayerEnabled(false);
        } else {
            buttonBottomMargin = savedInstanceState.getInt("com.selvimex.core.android.map.ButtonPositionBundleKey", buttonBottomMargin);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.map_fragment_layout, container, false);
        // mapView must be set before the initial settings are applied and before any controller
        // receives it.
        mapView = (MyvrMapView) view.findViewById(R.id.myvrMapView);
        applyInitialSettings(MyvrUtilities.createInitialSettings(getActivity(), "/myvr"));
        initLayout();
        
        searchInMapController.setMapView(mapView);
        // A View can have only one parent and addView throws if it still has one, so the
        // controller's view is detached before it is moved into this layout.
        searchInMapController.detachViewFromParent();
        searchInMapContainer = (ViewGroup) view.findViewById(R.id.search_in_map_controller_container);
        searchInMapContainer.addView(searchInMapController.getView());
        leadingButtonContainer = (LinearLayout) view.findViewById(R.id.leading_button_container);
        companyLayer.setMapView(mapView);
        personLayer.setMapView(mapView);
        placeLayer.setMapView(mapView);
        markerController.setMapView(mapView);
        waypointLayer.setMapView(mapView);
        overlayController.setMapView(mapView);
        
        scaleView = (ScaleView) view.findViewById(R.id.map_scale_view);
        zoomInButton = (ImageButton) view.findViewById(R.id.zoom_in_button);
        zoomInButton.setOnClickListener(zoomInListener);
        zoomOutButton = (ImageButton) view.findViewById(R.id.zoom_out_button);
        zoomOutButton.setOnClickListener(zoomOutListener);

        // Both views are base class fields; the location button triggers requestCenterOnLocation.
        placeholderView = view.findViewById(R.id.current_location_container);
        locationIndicatorView = view.findViewById(R.id.button_current_location);
        locationIndicatorView.setOnClickListener(currentLocationListener);

        return view;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter is handed the map view only once the view hierarchy exists.
        mapPresenter.setMapView(mapView);
    }

    /**
     * Called from onCreateView after the initial map settings and before any controller gets the
     * map view; empty here.
     */
    protected void initLayout() {
        
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each helper is closed only if it was created; databaseHelper may never have been
        // requested.
        if (databaseHelper != null) {
            databaseHelper.close();
        }

        if (queryHelper != null) {
            queryHelper.close();
        }
    }

    @Override
    public void onResume() {

        // Despite its name, resetBoundingBoxes registers mapBroadcastReceiver; both receivers, the
        // blur layer and the saved button margin are set up before super.onResume.
        resetBoundingBoxes();
        registerRouteSearchReceiver();
        applyBlurScript(mapSettings.isMapLayerEnabled());
        setButtonBottomMargin(buttonBottomMargin);
        super.onResume();
        // Text direction and the long-press detector are set after the base class has resumed.
        updateLocaleDirection();
        setupGestureDetector();
    }

    @Override
    public void onPause() {
        // Unregisters both receivers and unbinds the route service, so broadcasts sent while
        // paused are not handled.
        super.onPause();
        unregisterMapBroadcasts();
        unregisterRouteSearchReceiver();
        routeSearchConnector.unbind();
        // Resetting the id forces a redraw after resume: if result 42 was shown, a
        // ResultFragmentResumed broadcast for 42 after resume no longer matches and is drawn
        // again.
        lastSearchResultId = -67;
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the resource id, not pixels, so onCreate can restore the position.
        outState.putInt("com.selvimex.core.android.map.ButtonPositionBundleKey", buttonBottomMargin);
    }
    
    public int getMapType() {
        return mapPresenter.getMapType();
    }

    /**
     * Builds the filter for the sixteen local map actions and registers mapBroadcastReceiver for
     * them; this runs on every resume and is undone in onPause.
     */
    private void resetBoundingBoxes() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.selvimex.core.android.detail.fragment.CompanyDetailFragment");
        filter.addAction("com.selvimex.core.android.detail.fragment.PersonDetailFragment");
        filter.addAction("com.selvimex.core.android.search.fragment.SearchResultFragment.ShowOnMapAction");
        filter.addAction("com.selvimex.core.android.search.fragment.SearchResultFragment.ResultFragmentResumed");
        filter.addAction("com.selvimex.core.android.controller.DetailFragmentResumed");
        filter.addAction("com.selvimex.core.android.poi.PoiDetailFragmentDetached");
        filter.addAction("com.selvimex.core.android.poi.PoiDetailFragmentResumed");        
        filter.addAction("com.selvimex.core.android.map.myvr.POI_CLICK");
        filter.addAction("com.selvimex.core.android.launcher.MapTypeChangedBroadcast");
        filter.addAction("com.selvimex.core.android.routesearch.DISPLAY_ROUTE_POI_ON_MAP");
        filter.addAction("com.selvimex.core.android.map.ClearRoute");
        filter.addAction("com.selvimex.core.android.map.PublicStationsMapController.ZoomToStationLocationBroadcastAction");
        filter.addAction("com.selvimex.core.android.poi.DisplayLongHoldPOI");
        filter.addAction("com.selvimex.core.android.search.controller.SlidingDrawerLayoutController.SLIDING_DRAWER_STATE_CHANGED_ACTION");
        filter.addAction("com.selvimex.core.widget.ClickableSlidingDrawer.SLIDING_DRAWER_POPPED_ACTION");
        filter.addAction("com.selvimex.core.android.map.BLUR_MAP_BROADCAST_ACTION");
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getActivity());
        manager.registerReceiver(mapBroadcastReceiver, filter);
    }

    private void unregisterMapBroadcasts() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mapBroadcastReceiver);
    }

    /**
     * The route receiver is registered on the activity with priority 2, which only affects ordered
     * broadcasts.
     */
    private void registerRouteSearchReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.selvimex.core.android.search.ROUTE_SEARCH");
        filter.addAction("com.selvimex.core.android.searchapi.xi.PersistingXISearchServiceBroadcastAction");
        filter.setPriority(2);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 an explicit export flag is passed; RECEIVER_NOT_EXPORTED keeps
            // broadcasts from other apps out.
            getActivity().registerReceiver(routeSearchReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(routeSearchReceiver, filter);
        }
    }

    private void unregisterRouteSearchReceiver() {
        getActivity().unregisterReceiver(routeSearchReceiver);
    }

    /**
     * The loaders return null when the query throws, and the caller has to handle null results.
     */
    private List<Company> loadCompanies(long resultId) {
        try {
            long time = System.currentTimeMillis();
            // The elapsed query time is measured and logged for companies only.
            List<Company> companies = queryHelper.getCompaniesForSearchResultId(resultId);
            DebugLog.logDebug("CORE_MAP_FRAGMENT", "time companies: " + (System.currentTimeMillis() - time));
            return companies;
        } catch (SQLException e) {
            e.printStackTrace();
            DebugLog.logError("CORE_MAP_FRAGMENT", "Failed to get companies from db: " + e.getMessage());
            return null;
        }
    }

    private List<Person> loadPersons(long resultId) {
        try {
            return queryHelper.getPersonsForSearchResultId(resultId);
        } catch (SQLException e) {
            DebugLog.logError("CORE_MAP_FRAGMENT", "Failed to get companies from db");
            return null;
        }
    }

    private List<Place> loadPlaces(long resultId) {
        try {
            return queryHelper.getPlacesForSearchResultId(resultId);
        } catch (SQLException e) {
            DebugLog.logError("CORE_MAP_FRAGMENT", "Failed to get companies from db");
            return null;
        }
    }

    private void setBlurState(boolean blurMap) {
        // No-op when the layer state is unchanged; otherwise the setting is stored and then
        // applied to the map.
        if (mapSettings.isMapLayerEnabled() != blurMap) {
            mapSettings.setMapLayerEnabled(blurMap);
            applyBlurScript(blurMap);
        }
    }

    private void applyBlurScript(boolean blurMap) {
        // The visibility command is sent to every composite of the map view.
        String script = MapIntentExtras.layerVisibilityCommand(blurMap, 4);
        mapView.executeOnAllComposites(script);
    }

    private void onRouteSearchState(int state) {
        // Only state 1 queues route drawing; other states are only logged by the receiver.
        if (state == 1) {
            scheduleRouteSearch();
        }
    }
    
    public void onPoiClicked(PoiClickOptions poiClickOptions) throws MapFailure {
    }
    
    /**
     * The stored display type picks the loader: WP loads persons, GEO loads places and any other
     * type loads companies; the matching layer is also given the result id.
     */
    private List<? extends SearchResult> loadSearchResults(long resultId) {
        CoreSearchResult searchResult = getSearchResult(resultId);
        List<? extends SearchResult> results;
        switch (searchResult.getDisplayType()) {
        case WP:
            results = loadPersons(resultId);
            personLayer.setSearchId(resultId);
            break;
        case GEO:
            results = loadPlaces(resultId);
            placeLayer.setSearchId(resultId);
            break;
        default:
            results = loadCompanies(resultId);
            companyLayer.setSearchId(resultId);
            break;
        }
        return results;
    }
    
    private void showPersistedSearchResults(Intent intent) {
        long resultId = SearchParameters.getSearchResultId(intent);
        List<? extends SearchResult> results = loadSearchResults(resultId);
        // The box is built from whatever the loader returned and is stored as well as applied to
        // the camera.
        DisplayBoundingBox bbox = boundsHelper.buildFromResults(results);
        setAllBoundingBoxes(bbox);
        mapView.setBoundingBox(bbox);
    }

    private void onSearchResultIntent(Intent intent) {

        // Worked cases with the last id at -67: id 42 is valid and drawn, and the last id becomes
        // 42; 42 again with the initial-search flag set is skipped; 42 with the flag cleared
        // counts as a sub-search and is redrawn; ids of 0 or below are skipped unless they equal
        // the last id.
        final long searchResultId = SearchParameters.getSearchResultId(intent);
        boolean validSearchResult = searchResultId > 0 && searchResultId != lastSearchResultId;
        boolean isSubSearch = searchResultId == lastSearchResultId
                && !SearchParameters.isInitialSearch(intent);
        if (validSearchResult || isSubSearch) {
            lastSearchResultId = searchResultId;
            resetMapOverlays();
            boolean zoomBBox = SearchParameters.isZoomToBoundingBox(intent);
            displaySearchResults(searchResultId, zoomBBox);
        }
    }

    /**
     * Clears search POIs, route POIs and route overlays so a new result starts from an empty map.
     */
    private void resetMapOverlays() {
        mapView.hideSearchPoiGroups();
        mapView.hideRoutePoiGroups();
        clearRouteOverlays();
    }

    private void displaySearchResults(long resultId, boolean zoomToBoundingBox) {
        List<? extends SearchResult> results = loadSearchResults(resultId);
        displayPois(results, zoomToBoundingBox);
    }

    private void scheduleRouteSearch() {
        // Route drawing is queued on the service connection instead of calling the service
        // directly.
        routeSearchConnector.addCallback(routeSearchRunnable);
    }

    private void clearRouteOverlays() {
        // Clears the station markers and the default points layer that holds the route line.
        markerController.clearStationGroup();
        mapView.executeOnAllComposites(IconCommands.clearPointsDefault());
    }
    
    /**
     * Returns the map view; handleLongPress passes it to the waypoint lookup.
     */
    public MyvrMapView unregisterLocationReceiver() {
        return mapView;
    }

    /**
     * Returns null when the DAO query throws.
     */
    protected CoreSearchResult getSearchResult(long searchResultId) {
        try {
            Dao<CoreSearchResult, Long> searchResultDao = getDatabaseHelper()
                    .getCoreSearchResultDao();
            return searchResultDao.queryForId(searchResultId);
        } catch (SQLException e) {
            DebugLog.logError("CORE_MAP_FRAGMENT", "Failed to get CoreSearchResult from db");
            return null;
        }
    }

    protected CoreSearchDatabaseHelper getDatabaseHelper() {
        // First use creates the helper from the activity; later calls reuse it.
        if (databaseHelper == null) {
            databaseHelper = CoreSearchDatabaseHelper.getHelper(getActivity());
        }
        return databaseHelper;
    }

    public void showLocation(Location location) {
        // Draws the long-hold icon at the given location on every composite.
        String camera = IconCommands.longHoldCommand(location);
        mapView.executeOnAllComposites(camera);
    }

    private void centerMapOn(double longitude, double latitude) {
        // Moves the camera to the point, then marks it with a route icon; LookupLocation only
        // carries the coordinates to IconCommands.
        mapView.moveCamera(longitude, latitude, 700, 16, false);
        Location location = new LookupLocation();
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        String iconCommand = IconCommands.routeIconCommand(location);
        mapView.executeOnAllComposites(iconCommand);
    }

    private void centerMapOnWithZoom(double longitude, double latitude, int poiNumber) {
        // Centering is delegated with the coordinates only.
        centerMapOn(longitude, latitude);
    }

    private void showRouteLine(List<RouteWaypoint> waypoints) {
        String iconCommand = IconCommands.addRouteWaypointsDefault(waypoints);
        mapView.executeOnAllComposites(iconCommand);
    }

    private void showRouteStart(List<RouteWaypoint> waypoints) {

        Location location = new LookupLocation();
        // The first waypoint marks the start; its Y is the latitude and its X the longitude.
        location.setLatitude(waypoints.get(0).getY());
        location.setLongitude(waypoints.get(0).getX());

        String iconCommand = IconCommands.routeStartCommand(location);
        mapView.executeOnAllComposites(iconCommand);
    }

    private void showRouteEnd(List<RouteWaypoint> waypoints) {

        // The last index is size minus one, so 5 waypoints put the end marker on index 4.
        int waypointCount = waypoints.size();

        Location location = new LookupLocation();
        location.setLatitude(waypoints.get(waypointCount - 1).getY());
        location.setLongitude(waypoints.get(waypointCount - 1).getX());

        String iconCommand = IconCommands.routeEndCommand(location);
        mapView.executeOnAllComposites(iconCommand);
    }

    private void showViaPoint(RouteWaypoint waypoint) {

        Location location = new LookupLocation();
        location.setLatitude(waypoint.getY());
        location.setLongitude(waypoint.getX());

        // Same coordinate mapping as the start and end markers.
        String iconCommand = IconCommands.routeViaCommand(location);
        mapView.executeOnAllComposites(iconCommand);
    }

    private void showBoundingBox(StructuredBBox box) {
        // The camera command comes from the route's bounding box, not from the drawn waypoints.
        String camera = scriptBuilder.structuredBoxCommand(box);
        mapView.executeOnAllComposites(camera);
    }

    private void zoomMap(boolean plus) {

        // Until the first camera callback there is no position to step from, so the button press
        // is ignored.
        if (cameraPosition != null) {

            // The zoom is truncated before stepping: 12.7 becomes 12, so zooming in goes to 13 and
            // zooming out to 11.
            int zoom = (int) cameraPosition.getZ();
            DebugLog.logDebug("CORE_MAP_FRAGMENT", "zoom(): from " + zoom);
            if (plus) {
                zoom++;
            } else {
                zoom--;
            }

            DebugLog.logDebug("CORE_MAP_FRAGMENT", "zoom(): to " + zoom);

            mapView.moveCamera(cameraPosition.getLongitude(), cameraPosition.getLatitude(), 50,
                    zoom, true);
        }
    }

    private void setupGestureDetector() {

        // A new detector is built on each resume and replaces the map view's previous touch
        // listener.
        final GestureDetector gestureDetector = new GestureDetector(getActivity(),
                new GestureDetector.SimpleOnGestureListener() {

                    @Override
                    public void onLongPress(MotionEvent e) {
                        handleLongPress(e.getX(), e.getY());
                    }
                });
        View.OnTouchListener touchListener = new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch is fed to the detector; only long presses have a handler.
                return gestureDetector.onTouchEvent(event);
            }
        };
        mapView.setOnTouchListener(touchListener);
    }
    
    /**
     * Cancels any older lookup so only the latest long press opens a detail view.
     */
    private void handleLongPress(float x, float y) {
        cancelLongPressLookup();
        // The map's y axis starts at the bottom of the view
        longPressLookup = new WaypointLookup().lookupWaypoint(unregisterLocationReceiver(), (int) x, mapView.getHeight() - (int) y, new WaypointLookup.WaypointCallback() {
            @Override
            public void onResult(Waypoint waypoint, Exception e) {
                // A failed conversion is only logged; on success a POI detail fragment opens for
                // the found waypoint.
                if(e != null) {
                    DebugLog.logError("CORE_MAP_FRAGMENT", "handleLongPress(): could not convert screen coordinates to geographic coordinates. Long press ignored. Exception: " + e.getMessage());
                } else {
                    PoiDetailFragment.newInstance((BaseFragmentActivity)getActivity(), R.id.result_fragment_container, R.id.result_fragment_container, R.id.result_fragment_container, waypoint);
                }
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping cancels the pending long-press lookup so no detail fragment opens after the
        // fragment has stopped.
        cancelLongPressLookup();
    }

    @Override
    public void onCameraPositionChanged(int incrementId, CameraPositionChangeOptions options, boolean isDiscreetPositionChange) {

        // The scale bar is updated from zoom and latitude on every camera change, before the
        // position is stored.
        scaleView.updateScale(options.getZoom(), options.getLatitude(), mapPresenter.isMapTypeTwoSelected());

        // Stored so the zoom buttons can step from it; the bounding boxes follow the camera too.
        this.cameraPosition = options;
        updateBoundingBoxes(cameraPosition);
        // Auto search is scheduled only for discrete position changes, not for every intermediate
        // camera update.
        if(isDiscreetPositionChange) {
            searchInMapController.scheduleAutoSearch();
        }
    }

    private void enableBlurFilter() {
        // Turns the blur render option on for every composite; disableBlurFilter sends the same
        // command set to false.
        mapView.executeOnAllComposites("{\n    \"setRenderOption\": {\n        \"blur-filter\": true\n    }\n}");
    }

    private void disableBlurFilter() {
        mapView.executeOnAllComposites("{\n    \"setRenderOption\": {\n        \"blur-filter\": false\n    }\n}");
    }

    private void cancelLongPressLookup() {
        if (longPressLookup != null) {
            // Passing true also interrupts the lookup if it is already running.
            longPressLookup.cancel(true);
        }
    }
    
    private void showLongHoldPoi(Intent intent){
        // The waypoint is read even when the intent asks to hide the long-hold POI.
        Waypoint waypoint = Waypoint.readWaypointFromIntent(intent);
        // A missing visibility flag counts as false and hides the long-hold group.
        if(intent.getBooleanExtra("com.selvimex.core.android.poi.LongPressPOIVisible", false)){
            showLocation(waypoint.toLocation());
        } else {
            mapView.hidePoiGroup("PoiGroupLongHold");
        }
    }

    @Override
    public void onAnimationFinished() {

    }
}
