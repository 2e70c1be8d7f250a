/*
 * Hosts the nautical chart and connects search results, AIS ships, boat-lock tracking, compass
 * rotation, plotter, points of interest and routes to one shared map view. Controllers are created
 * in onCreate, bound to the inflated map view in onCreateView and onViewCreated, and then driven
 * by an event-bus subscriber, broadcast receivers, preference listeners and touch input. Tracking
 * state lives in the TrackingController and is copied into the left and right tracking buttons,
 * their hint views and the orientation controller. Location-bounds checks run asynchronously and
 * report back through RestCallback fields that show or hide those buttons. Listeners are
 * registered and removed in pairs across onStart/onStop and onResume/onPause, and camera bounds,
 * tracking mode and shared location are saved with instance state.
 */
package com.core.nautical.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.core.nautical.NauticalCoreApplication;
import com.core.nautical.R;
import com.core.nautical.activity.MapActivity;
import com.core.nautical.ais.holders.BoundsHolder;
import com.core.nautical.ais.holders.AisShipClickedEvent;
import com.core.nautical.ais.holders.EnabledHolder;
import com.core.nautical.ais.holders.ShipInfoHolder;
import com.core.nautical.ais.model.MapBoundingBox;
import com.core.nautical.ais.suggest.AISSuggestMapPresenter;
import com.core.nautical.ais.suggest.event.CloseSuggestionsEvent;
import com.core.nautical.ais.suggest.event.SuggestionSelectedEvent;
import com.core.nautical.ais.suggest.view.SuggestAdapterListener;
import com.core.nautical.ais.ui.AisDisplayManager;
import com.core.nautical.ais.ui.AisInfoDialog;
import com.core.nautical.ais.ui.ShipTooltip;
import com.core.nautical.controller.RouteNavigationController;
import com.core.nautical.controller.NauticalMapController;
import com.core.nautical.controller.NauticalOrientationController;
import com.core.nautical.controller.OfflineMapDownloadController;
import com.core.nautical.controller.PlotterController;
import com.core.nautical.controller.RouteMapController;
import com.core.nautical.debugmode.MapServerRequestTester;
import com.core.nautical.debugmode.logstash.LogstashLoggerService;
import com.core.nautical.domain.LoggingSubscriber;
import com.core.nautical.domain.RestCallback;
import com.core.nautical.event.MapClosedEvent;
import com.core.nautical.firebase.share.SharedLocation;
import com.core.nautical.location.LocationFix;
import com.core.nautical.location.event.CameraOptionsHolder;
import com.core.nautical.location.viewport.ViewportRegistry;
import com.core.nautical.login.LoginController;
import com.core.nautical.login.PriorityListener;
import com.core.nautical.map.MyPositionButton;
import com.core.nautical.map.NauticalMapView;
import com.core.nautical.map.bounds.ClearMapLayersEvent;
import com.core.nautical.map.bounds.MapBounds;
import com.core.nautical.map.bounds.TaggedArray;
import com.core.nautical.map.bounds.TaggedArrayList;
import com.core.nautical.map.myvr.OfflineCacheUtil;
import com.core.nautical.map.myvr.UserLocationFetcher;
import com.core.nautical.map.myvr.model.Rotation;
import com.core.nautical.map.poi.MapPoiModel;
import com.core.nautical.map.rotation.CompassButtonController;
import com.core.nautical.map.tileversion.TileVersionSyncController;
import com.core.nautical.map.tileversion.event.TileVersionChangedEvent;
import com.core.nautical.map.tracking.TrackingButton;
import com.core.nautical.map.tracking.TrackingController;
import com.core.nautical.map.tracking.TrackingHintView;
import com.core.nautical.map.tracking.TrackingMode;
import com.core.nautical.poi.PoiController;
import com.core.nautical.preferences.NauticalPreferences;
import com.core.nautical.realm.RealmProvider;
import com.core.nautical.tracking.UsageTracker;
import com.core.nautical.util.ScreenBounds;
import com.selvimex.core.android.CoreApplication;
import com.selvimex.core.android.layers.CompanyLayer;
import com.selvimex.core.android.layers.PersonLayer;
import com.selvimex.core.android.layers.PlaceLayer;
import com.selvimex.core.android.location.LocationService;
import com.selvimex.core.android.location.LocationUtils;
import com.selvimex.core.android.map.BoundingBoxBuilder;
import com.selvimex.core.android.map.MyvrMapBaseFragment;
import com.selvimex.core.android.map.myvr.IconCommands;
import com.selvimex.core.android.map.myvr.MapCameraCommands;
import com.selvimex.core.android.map.myvr.MapCommandException;
import com.selvimex.core.android.map.myvr.MyvrMapView;
import com.selvimex.core.android.map.myvr.MyvrUtilities;
import com.selvimex.core.android.map.myvr.builder.WaypointLookup;
import com.selvimex.core.android.map.myvr.model.CameraPositionChangeOptions;
import com.selvimex.core.android.map.myvr.model.DisplayBoundingBox;
import com.selvimex.core.android.result.ClearSearchEvent;
import com.selvimex.core.android.result.DebugInfoLoggedEvent;
import com.selvimex.core.android.result.EnabledFlag;
import com.selvimex.core.android.result.EventSubscriber;
import com.selvimex.core.android.result.MutableFlag;
import com.selvimex.core.android.result.ValueWithFlag;
import com.selvimex.core.android.search.service.SearchParameters;
import com.selvimex.core.android.search.service.SearchStateExtras;
import com.selvimex.core.android.searchapi.generic.model.SearchResult;
import com.selvimex.core.android.searchapi.generic.model.Waypoint;
import com.selvimex.core.android.searchapi.generic.model.company.Company;
import com.selvimex.core.android.searchapi.generic.model.person.Person;
import com.selvimex.core.android.searchapi.generic.model.place.Place;
import com.selvimex.core.android.searchapi.orm.CoreSearchDatabaseHelper;
import com.selvimex.core.android.searchapi.orm.CoreSearchQueryHelper;
import com.selvimex.core.android.searchapi.orm.model.CoreSearchResult;
import com.selvimex.core.android.settings.model.MyvrInitialConfigurationSettings;
import com.selvimex.core.android.util.log.DebugLog;
import com.selvimex.core.android.util.log.DebugModeSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.bluelinelabs.logansquare.LoganSquare;
import com.myVR.mMap.jni.myVR;

import io.realm.Realm;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Abstract map fragment that registers itself as the listener for ship clicks, tooltip selection,
 * suggestions, login priority, the tracking buttons and controller, the my-position buttons and
 * compass reset, so all of those callbacks act on the state kept in the fields below.
 */
public abstract class BaseMapFragment extends MyvrMapBaseFragment implements AisDisplayManager.ShipClickListener, ShipTooltip.ShipSelectListener, SuggestAdapterListener, PriorityListener, TrackingButton.TrackingStateListener, TrackingController.TrackingListener, MyPositionButton.MyPositionListener, CompassButtonController.RotationResetListener {

    /**
     * Package-private and never assigned in this class; like myvrRequester and loginController it
     * is left for the inject(this) call in onActivityCreated to fill, so it must not be used
     * before that call.
     */
    UsageTracker usageTracker;
    protected NauticalPreferences preferences;
    /**
     * Performs the asynchronous location-bounds fetches started by requestLocationBounds; onPause
     * cancels every pending fetch through unsubscribeAll.
     */
    UserLocationFetcher myvrRequester;

    // ========================================= Map controllers ========================================= //

    private PersonLayer personLayer;
    /**
     * The three result layers each get the current search id in loadSearchResults, depending on
     * the result's display type.
     */
    private CompanyLayer companyLayer;
    private PlaceLayer placeLayer;

    private NauticalMapController nauticalMapController;
    private RouteMapController routeMapController;
    private OfflineMapDownloadController offlineMapDownloadController;
    private PlotterController plotterController;
    private PoiController poiController;
    /**
     * Created in onCreate with the mode restored from saved state, and bound to the map view in
     * onCreateView.
     */
    private TrackingController trackingController;
    /**
     * Created in onViewCreated; only used when a selected ship has no known location on the map.
     */
    private AISSuggestMapPresenter aisSuggestController;
    /**
     * Created in onViewCreated, so the TileVersionChangedEvent handler checks it for null.
     */
    private TileVersionSyncController tileVersionController;
    private NauticalOrientationController orientationController;
    /**
     * Created in onViewCreated; receives both animated rotations and direct rotation values read
     * from the map engine.
     */
    private CompassButtonController compassController;

    private ShipTooltip shipTooltip;
    private AisInfoDialog aisInfoDialog;

    /**
     * Registered on the application event bus in onStart and unregistered in onStop, so no bus
     * event reaches this fragment while it is stopped.
     */
    private EventSubscriber eventListener;

    LoginController loginController;
    /**
     * Save time of lastBoundingBox in seconds since the epoch, compared against the current time
     * in tryRestoreCachedBounds.
     */
    private long bboxSaveTime;
    /**
     * Becomes true once the map surface exists; gates plotter preference handling and rotation
     * queries to the map engine.
     */
    private boolean mapReady;
    /**
     * Set by onStart when the map is not ready yet, so onMapSurfaceCreated performs the rotation
     * read that onStart had to skip.
     */
    private boolean pendingRotationUpdate;

    // ========================================= GUI references ========================================= //

    private MyPositionButton leftZoomButton;
    /**
     * Activated only when a location exists and exactly two composites are visible.
     */
    private MyPositionButton rightZoomButton;
    private TrackingButton leftBoatLockButton;
    /**
     * Visibility follows the second-screen type in updateRightControls and the location-bounds
     * results for index 1.
     */
    private TrackingButton rightBoatLockButton;
    private TrackingHintView leftBoatLockTooltip;
    private TrackingHintView rightBoatLockTooltip;
    private View middleAnchor;
    /**
     * Taken from the host MapActivity; onSaveInstanceState reads the current viewport bounds from
     * it.
     */
    private ViewportRegistry viewportRegistry;

    // ========================================= Cached data ========================================= //

    private Location lastKnownLocation;
    /**
     * Cached viewport bounds; restoreMapPosition uses it at most once and then clears it.
     */
    private MapBoundingBox lastBoundingBox;
    /**
     * Label shown with sharedLocation; both are set together and saved together.
     */
    private String sharedLocationName;
    private Location sharedLocation;
    private AisDisplayManager aisDisplayManager;
    /**
     * Opened in onStart and closed in onStop; the ship tooltip reads ship data through it, so
     * tooltips can only be shown while started.
     */
    private Realm realm;
    private BoundingBoxBuilder boundingBoxBuilder;
    /**
     * Created lazily by getDatabaseHelper and closed in onDestroy.
     */
    protected CoreSearchDatabaseHelper databaseHelper;
    protected CoreSearchQueryHelper queryHelper;
    /**
     * Pending screen-to-geographic lookup from the last long press; cancelled before a new long
     * press starts and in onStop.
     */
    private WaypointLookup.WaypointTask longPressTask;

    // ========================================= Receivers ========================================= //

    private BroadcastReceiver searchReceiver = new BroadcastReceiver() {

        // Handles search-service broadcasts from the registered system receiver; only map searches
        // change the map.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            int state = SearchStateExtras.getSearchState(intent);

            // The action must match exactly, the search state must equal 1 and the success extra
            // must be set; any other broadcast is dropped here.
            if (!"com.selvimex.core.android.searchapi.xi.PersistingXISearchServiceBroadcastAction".equals(action) || state != 1 || !SearchStateExtras.isSuccess(intent)) {
                return;
            }
            // Searches not flagged as map searches leave the map untouched.
            if (SearchParameters.isMapSearch(intent)) {
                showSearchResultFromIntent(intent);
            }
        }

    };
    private BroadcastReceiver resultReceiver = new BroadcastReceiver() {

        // Receives local broadcasts when a result list or detail screen resumes, and when a
        // company detail screen asks for a waypoint.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Both resume actions go to handleResultIntent, which skips the redraw when the same
            // result id arrives again.
            if ("com.selvimex.core.android.search.fragment.SearchResultFragment.ResultFragmentResumed".equals(action) || "com.selvimex.core.android.controller.DetailFragmentResumed".equals(action)) {
                handleResultIntent(intent);
            } else if ("com.selvimex.core.android.detail.fragment.CompanyDetailFragment".equals(action)) {
                // A company-detail broadcast must carry the waypoint extra; without it this
                // receiver throws a RuntimeException instead of ignoring the broadcast.
                if (intent.hasExtra("com.selvimex.core.android.searchapi.generic.model.WaypointKey")) {
                    showWaypointFromIntent(intent);
                } else {
                    throw new RuntimeException("no IS_OVERLAY_ON-ordinates specified");
                }

            }
        }
    };

    {
        // Bus subscriber: ASYNC handlers run on a background thread of the event bus and MAIN
        // handlers on the UI thread, so only MAIN handlers touch views directly.
        eventListener = new EventSubscriber() {

            @Subscribe(threadMode = ThreadMode.ASYNC)
            public void onEventAsync(BoundsHolder holder) {
                // Runs on a background thread; each new bounds message makes the AIS manager load
                // the ships for that box.
                aisDisplayManager.displayShips(holder.boundingBox);
            }

            @Subscribe(threadMode = ThreadMode.ASYNC)
            public void onEventAsync(AisShipClickedEvent holder) {
                // Both the ship-click handling and the usage count run off the UI thread.
                aisDisplayManager.onShipClicked(holder.shipId);
                usageTracker.trackAisBoat();
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            public void onEventAsync(SuggestionSelectedEvent event) {
                // Boat lock on the first composite is dropped and its location check queued before
                // the camera moves to the selected ship.
                resetBoatLock(0);
                selectShip(event.shipId);
            }

            // Sticky, so the last posted enabled state is delivered as soon as the subscriber is
            // registered in onStart.
            @Subscribe(threadMode = ThreadMode.ASYNC, sticky = true)
            public void onEventAsync(EnabledHolder holder) {
                if (holder.enabled) {
                    aisDisplayManager.show();
                } else {
                    aisDisplayManager.hide();
                }
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            public void onEventAsync(ClearMapLayersEvent event) {
                // Clearing map layers also closes the ship tooltip and info dialog so they do not
                // point at removed content.
                shipTooltip.hide();
                aisInfoDialog.hide();
                poiController.clearPoiLayers();
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            public void onEventMainThread(ClearSearchEvent e) {
                clearMapOverlays();
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            public void onEventMainThread(TileVersionChangedEvent e) {
                // The controller exists only after onViewCreated, and the event can arrive
                // earlier.
                if (tileVersionController != null) {
                    tileVersionController.refreshTiles();
                }
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            public void onEventMainThread(EnabledFlag e) {
                // Turns location updates on or off in the service when it is bound, and always
                // resets the left tracking button and hides its hint.
                LocationService service = (LocationService) locationService.getService();
                if (service != null) {
                    service.setLocationUpdatesEnabled(e.enabled);
                }

                leftBoatLockButton.resetMode();
                leftBoatLockTooltip.hideImmediately();
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            public void onEventMainThread(MapBounds message) {
                // The message's padding value is passed as the second argument of zoomToBounds,
                // where zero means a plain fit on the default composite.
                resetMapState();
                zoomToBounds(message.getBounds(), message.getPadding());
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            public void onEventMainThread(TaggedArrayList list) {
                // Each POI command is run on every composite, so all visible map panes show the
                // same markers.
                for (MapPoiModel poiModel : list.items) {
                    String command = poiModel.getCommand();
                    mapView.executeOnAllComposites(command);
                }
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            public void onEventMainThread(TaggedArray array) {
                // Arrays without values are skipped rather than sent to the layer.
                if (array.values != null) {
                    mapView.executeOnLayer(array.tag, array.values);
                }
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            public void onEventMainThread(SharedLocation location) {
                // Stored so onResume can redraw the marker and onSaveInstanceState can persist it;
                // the camera then moves without tracking pulling it back, because resetMapState
                // runs first.
                sharedLocation = location.getLocation();
                sharedLocationName = location.getMessage();
                resetMapState();
                zoomToSharedLocation(location.getLocation());
                mapView.onSharedLocationClicked(location.getMessage(), 0x3f3c, location.getLocation());
            }

        };
    }

    /**
     * Starts at a negative value that no positive result id can equal, so the first positive id
     * always passes the id check in handleResultIntent.
     */
    protected long lastSearchResultId = -67;
    /**
     * Used by resetBoatLock: shows the left button only for a valid fix and always resets its mode
     * because updateLock is true.
     */
    private RestCallback<LocationFix> resetBoatLockCallback = new RestCallback<LocationFix>("IsWithinBounds_ResetBoatLock") {
        @Override
        public void onSuccess(LocationFix m) {
            updateBoatLockButton(0, m.isValid(), true);
        }
    };
    /**
     * Used after location updates while not tracking; only the left button's visibility changes,
     * its mode stays.
     */
    private RestCallback<LocationFix> locationUpdatedCallback = new RestCallback<LocationFix>("IsWithinBounds_LocationUpdated") {
        @Override
        public void onSuccess(LocationFix m) {
            updateBoatLockButton(0, m.isValid(), false);
        }
    };
    /**
     * Used after non-rotation camera moves; an invalid fix stops active tracking unless the
     * controller is busy with its own move.
     */
    private RestCallback<LocationFix> cameraMovedCallback = new RestCallback<LocationFix>("IsWithinBounds_CameraMoved") {
        @Override
        public void onSuccess(LocationFix m) {
            if (!m.isValid()) {
                // Both conditions matter: a camera move caused by tracking itself while busy must
                // not cancel tracking.
                if (BaseMapFragment.this.trackingController.isTracking() && !BaseMapFragment.this.trackingController.isBusy()) {
                    trackingController.setMode(TrackingMode.NONE);
                    BaseMapFragment.this.orientationController.setOverlayType(TrackingMode.NONE, 0);
                }
            }

            updateBoatLockButton(0, m.isValid(), false);
        }
    };
    /**
     * Runs after a finger lifts from the map; decides whether the tracking mode paused on
     * touch-down comes back.
     */
    private RestCallback<LocationFix> touchUpCallback = new RestCallback<LocationFix>("Touch up") {
        @Override
        public void onSuccess(LocationFix m) {
            if (m.isValid()) {
                // A valid fix restores the previous tracking mode at the fix location and the
                // overlay follows the restored mode.
                BaseMapFragment.this.trackingController.restoreMode(m.getLocation());
                BaseMapFragment.this.orientationController.setOverlayType(BaseMapFragment.this.trackingController.getMode(), 0);
                updateBoatLockButton(0, true, false);
            } else {
                // An invalid fix drops the mode that was waiting to be restored and resets the
                // left button.
                trackingController.clearRequestedMode();
                updateBoatLockButton(0, false, true);

            }
        }

        @Override
        public void onFailure(Throwable t) {
            t.printStackTrace();
        }
    };
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, final String key) {
            // The subscription key is handled even before the map is ready, because it only
            // updates buttons and controllers that already exist.
            if ("NauticalApplicationPreferences.IS_SUBSCRIPTION_BOUGHT_KEY".equals(key)) {
                updateBoatLockState();
            }
            // Everything after this point needs the map surface, so it waits until
            // onMapSurfaceCreated has set mapReady.
            if (!mapReady) {
                return;
            }

            if ("NauticalApplicationPreferences.PLOTTER_ENABLE_KEY".equals(key)) {
                // A missing plotter key counts as disabled.
                boolean plotterEnabled = sharedPreferences.getBoolean(key, false);
                setPlotterEnabled(plotterEnabled);
            }
        }
    };
    /**
     * Reapplies the selected map type to the map whenever that setting changes; -2 is passed
     * unchanged as the layer argument.
     */
    SharedPreferences.OnSharedPreferenceChangeListener mapTypeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            if ("com.selvimex.core.android.map.SelectedMapTypeKey".equals(key)) {
                mapPresenter.updateLayerMapType(-2, mapSettings.getSelectedMapType());
            }
        }
    };
    /**
     * Registered for the start-route-navigation action: once navigation starts, zoomToBoatRunnable
     * is queued on the location service.
     */
    private BroadcastReceiver stopLocationReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            locationService.addCallback(zoomToBoatRunnable);
        }
    };
    /**
     * Registered for the stop-route-navigation action: the queued runnable is removed and tracking
     * on the first composite is reset.
     */
    private BroadcastReceiver startLocationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            locationService.removeCallback(zoomToBoatRunnable);
            resetMapState();
        }
    };
    /**
     * Moves the first composite to the last known position and switches it into boat lock.
     */
    private Runnable zoomToBoatRunnable = new Runnable() {
        @Override
        public void run() {
            mapView.onCompositeEvent(0);
            Location position = ((LocationService) locationService.getService()).getLastLocation();
            // Without a last location the camera stays put, but boat lock is still set on the
            // button, the controller and the overlay.
            if (position != null) {
                // Zoom 16 with duration 0, so the jump is immediate.
                mapView.applyCameraMove(0, position.getLongitude(), position.getLatitude(), 0, 16, false, false);
            }
            leftBoatLockButton.setMode(TrackingMode.BOAT_LOCK);
            BaseMapFragment.this.trackingController.setMode(TrackingMode.BOAT_LOCK);
            updateBoatLockButton(0, true, false);
            orientationController.setOverlayType(TrackingMode.BOAT_LOCK, 0);
        }
    };
    /**
     * Kept so onPause can remove the exact listener instance that onResume added.
     */
    private View.OnTouchListener touchListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // All three result layers use the same container id for both of their view arguments.
        companyLayer = new CompanyLayer(getActivity(), R.id.search_fragment_container, R.id.search_fragment_container);
        // Eight controllers are added before super.onCreate; the tracking and POI controllers are
        // created after it, and the tile-version controller only in onViewCreated.
        addController(companyLayer);
        personLayer = new PersonLayer(getActivity(), R.id.search_fragment_container, R.id.search_fragment_container);
        addController(personLayer);
        placeLayer = new PlaceLayer(getActivity(), R.id.search_fragment_container, R.id.search_fragment_container);
        addController(placeLayer);
        nauticalMapController = new NauticalMapController(getActivity());
        addController(nauticalMapController);
        orientationController = new NauticalOrientationController(getActivity());
        addController(orientationController);
        routeMapController = new RouteMapController(getActivity());
        addController(routeMapController);
        offlineMapDownloadController = new OfflineMapDownloadController(getActivity());
        addController(offlineMapDownloadController);
        plotterController = new PlotterController(getActivity());
        addController(plotterController);
        super.onCreate(savedInstanceState);
        boundingBoxBuilder = new BoundingBoxBuilder(getActivity());
        queryHelper = CoreSearchQueryHelper.getQueryHelper(getActivity().getApplicationContext());

        preferences = new NauticalPreferences(getActivity());
        // Defaults to boat lock; a restored value must be a TrackingMode name, as written by
        // onSaveInstanceState.
        TrackingMode trackingMode = TrackingMode.BOAT_LOCK;
        if (savedInstanceState != null) {
            trackingMode = TrackingMode.valueOf(savedInstanceState.getString("CORE_MAP_FRAGMENT.BOAT_LOCKED_SAVED_STATE_KEY"));
        }
        trackingController = new TrackingController(this, trackingMode);
        // The host activity must implement PoiComponentProvider, or this cast throws a
        // ClassCastException.
        poiController = new PoiController(getActivity(), (PoiController.PoiComponentProvider) getActivity(), preferences);
        addController(poiController);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        super.onCreateView(inflater, container, bundle);
        final View mapContainer = inflater.inflate(R.layout.nautical_map_fragment_layout, container, false);
        // Assigns the inherited mapView field; every setMapView or attach call below depends on
        // it.
        mapView = (MyvrMapView) mapContainer.findViewById(R.id.myvrMapView);

        if (bundle != null) {
            // Restored here so onResume can redraw the shared-location marker.
            sharedLocation = bundle.getParcelable("CORE_MAP_FRAGMENT.SHARED_LOCATION_SAVED_KEY");
            sharedLocationName = bundle.getString("CORE_MAP_FRAGMENT.SHARED_LOCATION_NAME_SAVED_KEY");
        }

        // Cache and offline tiles use separate directories; the permanent cache path gets a
        // trailing slash appended.
        MyvrInitialConfigurationSettings initialSettings = MyvrUtilities.createInitialSettings(getActivity(), "/myvr_cache");
        File offlinePath = OfflineCacheUtil.getCacheDirectory(getActivity(), "/myvr_offline");
        initialSettings.setPermanentCachePath(offlinePath.getAbsolutePath() + "/");
        // Settings are applied before the location hook runs and before any controller gets the
        // map view.
        applyInitialSettings(initialSettings);
        registerLocationReceiver();
        nauticalMapController.setMapView(mapView);
        orientationController.setMapView(mapView);

        companyLayer.setMapView(mapView);
        personLayer.setMapView(mapView);
        placeLayer.setMapView(mapView);

        // These casts require the layout to contain a NauticalMapView, not just a MyvrMapView.
        offlineMapDownloadController.setMapView((NauticalMapView) mapView);
        routeMapController.attachMapView((NauticalMapView) mapView);
        middleAnchor = mapContainer.findViewById(R.id.middle_anchor);
        View shipTooltipView = mapContainer.findViewById(R.id.ais_dialog);
        aisDisplayManager = new AisDisplayManager(mapView, this);
        shipTooltip = new ShipTooltip(mapView, shipTooltipView, this);
        aisInfoDialog = new AisInfoDialog(mapView, mapContainer);

        plotterController.setMapView(mapView);

        View view = mapContainer.findViewById(R.id.user_poi_dialog);
        poiController.attachMapViews(mapView, view);
        // Index 0 is the left screen and 1 the right; the index comes back in the button callbacks
        // and selects which button and hint react.
        leftBoatLockButton = new TrackingButton(mapContainer, R.id.left_screen_boat_lock_btn, this, 0);
        rightBoatLockButton = new TrackingButton(mapContainer, R.id.right_screen_boat_lock_btn, this, 1);
        initBoatLockTooltips(mapContainer, bundle);
        trackingController.setMapView(mapView);
        leftZoomButton = new MyPositionButton(mapContainer, R.id.left_screen_zoom_to_user_location_btn, this, 0);
        rightZoomButton = new MyPositionButton(mapContainer, R.id.right_screen_zoom_to_user_location_btn, this, 1);

        // Both calls read preferences and the buttons built above, so they must come after the
        // buttons are created.
        updateRightControls();
        updateBoatLockState();

        return mapContainer;
    }

    private void updateBoatLockState() {
        // When the always-enabled preference is false, suspended is true: the left button is
        // locked, tracking is suspended and the orientation overlay is not mirrored; the true case
        // inverts all three.
        boolean suspended = !preferences.isAlwaysEnabled();
        leftBoatLockButton.setLocked(suspended);
        trackingController.setSuspended(suspended);
        orientationController.setMirrored(!suspended);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Added after the map view exists so the controller can refresh tiles on the same view.
        tileVersionController = new TileVersionSyncController(getActivity());
        tileVersionController.setMapView(mapView);
        addController(tileVersionController);
        super.onViewCreated(view, savedInstanceState);
        // Starts the plotter from the stored preference; later changes arrive through
        // preferenceListener.
        if (preferences.isPlotterEnabled()) {
            plotterController.startPlotter();
        }

        // Both the dialog and the suggestion presenter need the host to be a MapActivity.
        aisInfoDialog.attach((MapActivity) getActivity());
        aisSuggestController = new AISSuggestMapPresenter(this, (MapActivity) getActivity());
        compassController = new CompassButtonController((NauticalMapView) mapView, getActivity(), this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the shared-location marker on every composite after returning to the fragment.
        if (sharedLocation != null) {
            String sharedLocationCommand = IconCommands.sharedLocationCommand(sharedLocation, sharedLocationName);
            mapView.executeOnAllComposites(sharedLocationCommand);
            mapView.onSharedLocationClicked(sharedLocationName, 0x3f3c, sharedLocation);
        }

        // A new touch listener is built on each resume; onPause removes it, so only one is
        // attached at a time.
        setupTouchListener();
        registerBroadcastReceivers();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.removeTouchListener(touchListener);
        // Pending location-bounds fetches are cancelled so their callbacks do not update buttons
        // while paused.
        myvrRequester.unsubscribeAll();
        unregisterBroadcastReceivers();
    }

    private void registerBroadcastReceivers() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getContext());
        // Route-navigation broadcasts are only received between onResume and onPause.
        broadcastManager.registerReceiver(stopLocationReceiver, new IntentFilter(RouteNavigationController.ACTION_START_ROUTE_NAVIGATION));
        broadcastManager.registerReceiver(startLocationReceiver, new IntentFilter(RouteNavigationController.ACTION_STOP_ROUTE_NAVIGATION));
    }

    private void unregisterBroadcastReceivers() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getContext());
        broadcastManager.unregisterReceiver(stopLocationReceiver);
        broadcastManager.unregisterReceiver(startLocationReceiver);
    }

    /**
     * The saved bundle is passed to each hint view, so each can restore its own state.
     */
    private void initBoatLockTooltips(final View mapContainer, final Bundle bundle) {
        View leftBoatLockTooltipView = mapContainer.findViewById(R.id.left_screen_boat_lock_btn_tooltip);
        TextView leftBoatLockTooltipText = (TextView) mapContainer.findViewById(R.id.left_screen_boat_lock_btn_tooltip_text);
        leftBoatLockTooltip = new TrackingHintView(mapContainer.getContext(), leftBoatLockTooltipView, leftBoatLockTooltipText, bundle);

        View rightBoatLockTooltipView = mapContainer.findViewById(R.id.right_screen_boat_lock_btn_tooltip);
        TextView rightBoatLockTooltipText = (TextView) mapContainer.findViewById(R.id.right_screen_boat_lock_btn_tooltip_text);
        rightBoatLockTooltip = new TrackingHintView(mapContainer.getContext(), rightBoatLockTooltipView, rightBoatLockTooltipText, bundle);
    }

    // Hook for subclasses, called once the initial map settings are applied.
    protected void registerLocationReceiver() {

    }

    /**
     * A second-screen type of 101 hides the right tracking button, deactivates the right zoom
     * button and hides the middle anchor; any other value shows all three.
     */
    private void updateRightControls() {
        if (preferences.getScreen2Type() != 101) {
            rightBoatLockButton.setVisible(true);
            rightZoomButton.setActive(true);
            middleAnchor.setVisibility(View.VISIBLE);
        } else {
            rightBoatLockButton.setVisible(false);
            rightZoomButton.setActive(false);
            middleAnchor.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCameraRotate(float rotation, int index) {
        // Rotation changes reported with a composite index animate the compass instead of setting
        // it directly.
        compassController.animateRotationTo(rotation, index);
    }

    @Override
    public void onModeChanged(TrackingMode mode) {
        if (mode != TrackingMode.NONE) {
            leftBoatLockButton.setMode(mode);
            updateBoatLockButton(0, true, false);
        } else {
            updateBoatLockButton(0, false, true);
        }

        orientationController.setOverlayType(mode, 0);
    }

    @Override
    public void onResetRequested() {
        resetMapState();
    }

    @Override
    public int getPriority() {
        // Fixed priority reported to the login controller.
        return 1;
    }

    @Override
    public void restoreMapPosition() {
        // Cached bounds win when they are recent enough; otherwise the map centers on the user.
        // Clearing the cache afterwards means a later call always centers on the location.
        if (!tryRestoreCachedBounds()) {
            requestCenterOnLocation();
        }
        lastBoundingBox = null;
    }

    private boolean tryRestoreCachedBounds() {
        if (lastBoundingBox != null) {
            // Elapsed seconds since the save, e.g. saved at 1000 s and now 2500 s gives 1500,
            // under the 3600-second limit, so the box is fitted without the zoom flag.
            long savedTime = System.currentTimeMillis() / 1000L - bboxSaveTime;
            if (savedTime < 3600L) {
                mapView.fitBoundingBox(lastBoundingBox.getDisplayBoundingBox(), false);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Dependency injection runs here, so injected fields such as usageTracker, myvrRequester
        // and loginController are usable only from this point on.
        NauticalCoreApplication.getInstance().getAppComponent().inject(this);
        viewportRegistry = ((MapActivity) getActivity()).getAisDataRegistry();
        mapPresenter.setMapView(mapView);
    }

    @Override
    protected void onMapSurfaceCreated() {
        super.onMapSurfaceCreated();
        mapReady = true;
        if (pendingRotationUpdate) {
            resumeFromPending();
        }
        trackingController.onMapReady();
    }

    private void resumeFromPending() {
        updateRotationFromMyvr();
        pendingRotationUpdate = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (databaseHelper != null) {
            databaseHelper.close();
        }
        if (queryHelper != null) {
            queryHelper.close();
        }
        if (mapView != null) {
            mapView.destroyComposites();
        }
    }

    @Override
    protected void updateLocationIndicator(Location location) {
        // The right zoom button is only activated when exactly two composites are visible, e.g. in
        // a split view; losing the location deactivates both buttons.
        if (location != null) {
            leftZoomButton.setActive(true);
            if (mapView.getVisibleComposites().size() == 2) {
                rightZoomButton.setActive(true);
            }
        } else {
            leftZoomButton.setActive(false);
            rightZoomButton.setActive(false);
        }
    }

    @Override
    public void onCameraPositionChanged(int compositeId, CameraPositionChangeOptions cameraPosition, boolean isRotationEvent) {

        // Camera updates with invalid longitude or latitude are ignored completely, including the
        // bus post.
        if (!LocationUtils.isValidCoordinateValue(cameraPosition.getLongitude()) || !LocationUtils.isValidCoordinateValue(cameraPosition.getLatitude())) {
            return;
        }

        updateBoundingBox(compositeId, cameraPosition);
        // Other components receive every valid camera change through the bus.
        CoreApplication.getEventBus().post(new CameraOptionsHolder(cameraPosition));
        // The tracking controller receives the last known device location, which may still be null
        // before the first fix.
        trackingController.onLocationUpdate(lastKnownLocation);
        if (isRotationEvent) {
            float rotation = (float) cameraPosition.getRotation();
            compassController.rotateTo(rotation);
        } else {
            LocationService service = locationService.getService();
            if (service != null && service.getLastLocation() != null) {
                requestLocationBounds(cameraMovedCallback.createSubscriber());
            }
        }
    }

    @Override
    public void onAnimationFinished() {
        // Reads the final rotation from the engine after each animation, so the compass matches
        // the settled camera.
        updateRotationFromMyvr();
    }

    private void updateRotationFromMyvr() {
        int compositeId;
        try {
            // Without a composite for index 0 there is nothing to read, so the method returns
            // silently.
            compositeId = mapView.getCompositeId(0);
        } catch (MapCommandException e1) {
            return;
        }
        try {
            String command = MapCameraCommands.getRotationCommand();
            // The engine answers with a JSON string that LoganSquare maps into a Rotation; parse
            // errors are logged and the compass keeps its previous angle.
            String rotationString = myVR.execute(compositeId, command);
            Rotation rotation = LoganSquare.parse(rotationString, Rotation.class);
            compassController.rotateTo((float) rotation.getRotation());
        } catch (IOException e) {
            DebugLog.logError("CORE_MAP_FRAGMENT", "Error during gettingRotation function", e);
        }
    }

    /**
     * Index 0 hides the left hint and any other index the right one; the follow-up bounds check
     * always updates the left button.
     */
    private void resetBoatLock(int compositeIndex) {
        trackingController.setModeAt(TrackingMode.NONE, compositeIndex);
        orientationController.setOverlayType(TrackingMode.NONE, compositeIndex);
        if (compositeIndex == 0) {
            leftBoatLockTooltip.hideImmediately();
        } else {
            rightBoatLockTooltip.hideImmediately();
        }
        requestLocationBounds(resetBoatLockCallback.createSubscriber());
    }

    private int defaultCompositeId() {
        // Requires mapView to be a NauticalMapView.
        NauticalMapView nauticalMapView = (NauticalMapView) mapView;
        return nauticalMapView.getDefaultCompositeId();
    }

    private void updateBoatLockButton(int compositeIndex, boolean valid, boolean updateLock) {
        // Example: index 1, valid false, updateLock true hides the right button and right hint,
        // then resets the right button's mode.
        TrackingButton button = (compositeIndex == 0) ? leftBoatLockButton : rightBoatLockButton;
        button.setVisible(valid);
        if (!valid) {
            TrackingHintView tooltip = (compositeIndex == 0) ? leftBoatLockTooltip : rightBoatLockTooltip;
            tooltip.setVisible(false);
        }
        if (updateLock) {
            button.resetMode();
        }
    }

    @Override
    protected void applyInitialSettings(MyvrInitialConfigurationSettings initialSettings) {
        // Debug information is logged only after the base settings have been applied and only when
        // debug mode is on.
        super.applyInitialSettings(initialSettings);
        Context context = getContext();
        DebugModeSettings debugSettings = new DebugModeSettings(context);
        if (debugSettings.isDebugModeEnabled()) {
            logDebugInfo(context);
        }
    }

    private void logDebugInfo(Context context) {
        // Requests a test tile, logs the map configuration and posts it as a sticky event so later
        // subscribers still receive it.
        new MapServerRequestTester(context).requestMapTile();
        LogstashLoggerService.log(context, "MYVR_CONFIG_RESPONSE", mapView.getConfiguration(), "DEBUG_MODE");
        CoreApplication.getEventBus().postSticky(new DebugInfoLoggedEvent(mapView.getConfiguration()));
    }

    private void registerSearchReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.selvimex.core.android.searchapi.xi.PersistingXISearchServiceBroadcastAction");
        // Priority 2 orders this receiver among receivers of the same broadcast.
        filter.setPriority(2);
        // From Android 13 on, the receiver is registered as not exported so broadcasts from other
        // apps cannot reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(searchReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(searchReceiver, filter);
        }
    }

    private void unregisterSearchReceiver() {
        getActivity().unregisterReceiver(searchReceiver);
    }

    private void registerResultReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.selvimex.core.android.search.fragment.SearchResultFragment.ResultFragmentResumed");
        filter.addAction("com.selvimex.core.android.controller.DetailFragmentResumed");
        filter.addAction("com.selvimex.core.android.detail.fragment.CompanyDetailFragment");
        // These actions travel through LocalBroadcastManager and stay inside the app process.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(resultReceiver, filter);
    }

    private void unregisterResultReceiver() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(resultReceiver);
    }

    private void registerPreferenceListener() {
        preferences.registerPreferenceChangeListener(preferenceListener);
    }

    private void unregisterPreferenceListener() {
        preferences.unregisterPreferenceChangeListener(preferenceListener);
    }

    private void showSearchResultFromIntent(Intent intent) {
        // Fits the camera to all results of the search id without drawing them here; results may
        // be null when the record or query fails.
        long id = SearchParameters.getSearchResultId(intent);
        List<? extends SearchResult> results = loadSearchResults(id);

        DisplayBoundingBox boundingBox = boundingBoxBuilder.buildFromResults(results);
        setAllBoundingBoxes(boundingBox);
        mapView.setBoundingBox(boundingBox);
    }

    private void zoomToBounds(LatLngBounds latLngBounds, int compositeId) {

        // The two corners become two-element coordinate lists, northeast first, for the
        // bounding-box builder.
        List<Double> longitudes = new ArrayList<>(2);
        longitudes.add(latLngBounds.northeast.longitude);
        longitudes.add(latLngBounds.southwest.longitude);

        List<Double> latitudes = new ArrayList<>(2);
        latitudes.add(latLngBounds.northeast.latitude);
        latitudes.add(latLngBounds.southwest.latitude);

        final DisplayBoundingBox displayBox = boundingBoxBuilder.buildBox(latitudes, longitudes);
        // Every composite gets the box before the camera fit.
        setAllBoundingBoxes(displayBox);

        // Zero fits the default composite; any other value is used as the composite id for a fit
        // with zoom.
        if (compositeId == 0) {
            mapView.fitBoundingBox(displayBox, false);
        } else {
            mapView.fitBoundingBoxWithZoom(displayBox, true, compositeId);
        }
    }

    private List<? extends SearchResult> loadSearchResults(long searchResultId) {
        CoreSearchResult searchResult = getSearchResult(searchResultId);
        if (searchResult == null) {
            return null;
        }
        // WP results load persons, GEO results load places, and every other display type loads
        // companies; the matching layer gets the search id.
        switch (searchResult.getDisplayType()) {
            case WP:
                List<Person> persons = loadPersons(searchResultId);
                personLayer.setSearchId(searchResultId);
                return persons;
            case GEO:
                List<Place> places = loadPlaces(searchResultId);
                placeLayer.setSearchId(searchResultId);
                return places;
            default:
                List<Company> companies = loadCompanies(searchResultId);
                companyLayer.setSearchId(searchResultId);
                return companies;
        }
    }

    protected CoreSearchDatabaseHelper getDatabaseHelper() {
        // Created on first use only, so a fragment that never queries results never opens the
        // helper.
        if (databaseHelper == null) {
            databaseHelper = CoreSearchDatabaseHelper.getHelper(getActivity());
        }
        return databaseHelper;
    }

    protected CoreSearchResult getSearchResult(long id) {
        try {
            // A missing row or SQL error both yield null, which callers treat as no results.
            return getDatabaseHelper().getCoreSearchResultDao().queryForId(id);
        } catch (SQLException e) {
            DebugLog.logError("CORE_MAP_FRAGMENT", "Failed to get CoreSearchResult from db");
            return null;
        }
    }

    @Override
    protected void onLocationUpdated(Location location) {
        // A null location keeps the previous lastKnownLocation and target.
        if (location != null) {
            lastKnownLocation = location;
            LatLng target = new LatLng(location.getLatitude(), location.getLongitude());
            // The bearing is negated, e.g. a bearing of 90 degrees gives a target rotation of -90.
            trackingController.updateTarget(target, -location.getBearing());
        }

        // When the inherited request time is still ahead of the current time, it is set to
        // Long.MIN_VALUE so this centering runs only once until the time is set again.
        if (System.currentTimeMillis() < lastLocationRequestTime) {
            lastLocationRequestTime = Long.MIN_VALUE;
            requestCenterOnLocation();
        }

        // While tracking, the button is already managed by the tracking path, so the bounds check
        // is skipped.
        if (!trackingController.isTracking()) {
            requestLocationBounds(locationUpdatedCallback.createSubscriber());
        }

    }

    private List<Company> loadCompanies(long id) {
        try {
            long start = System.currentTimeMillis();
            // Query time is measured and logged in milliseconds.
            List<Company> companies = queryHelper.getCompaniesForSearchResultId(id);
            long end = System.currentTimeMillis();
            DebugLog.logDebug("CORE_MAP_FRAGMENT", "time companies: " + (end-start));
            return companies;
        } catch (SQLException e) {
            e.printStackTrace();
            DebugLog.logError("CORE_MAP_FRAGMENT", "Failed to get companies from db: " + e.getMessage());
            return null;
        }
    }

    private List<Person> loadPersons(long id) {
        try {
            // Returns null on SQL error; the log text is shared with the company loader.
            return queryHelper.getPersonsForSearchResultId(id);
        } catch (SQLException e) {
            DebugLog.logError("CORE_MAP_FRAGMENT", "Failed to get companies from db");
            return null;
        }
    }

    private List<Place> loadPlaces(long id) {
        try {
            return queryHelper.getPlacesForSearchResultId(id);
        } catch (SQLException e) {
            DebugLog.logError("CORE_MAP_FRAGMENT", "Failed to get companies from db");
            return null;
        }
    }

    private void handleResultIntent(Intent intent) {
        long id = SearchParameters.getSearchResultId(intent);
        // Example with last id 5: id 7 redraws; id 5 redraws only when marked as an initial
        // search; id 0 or negative redraws only if it equals the last id and is initial.
        if (id > 0 && id != lastSearchResultId || id == lastSearchResultId && SearchParameters.isInitialSearch(intent)) {
            lastSearchResultId = id;
            clearMapOverlays();
            displaySearchResult(id, SearchParameters.isZoomToBoundingBox(intent));
        }
    }

    private void clearMapOverlays() {
        // Hides search and route POI groups, clears the groups and posts false so listeners know
        // no search overlay is shown.
        mapView.hideSearchPoiGroups();
        mapView.hideRoutePoiGroups();
        mapView.clearPoiGroups();
        CoreApplication.getEventBus().post(new MutableFlag(false));
    }

    private void displaySearchResult(long id, boolean zoom) {
        List<? extends SearchResult> searchResults = loadSearchResults(id);
        displayPoisOnMap(searchResults, zoom);
    }

    private void displayPoisOnMap(List<? extends SearchResult> searchResults, boolean zoom) {
        // Null or empty results only refit the camera; nothing is drawn and no flag is posted.
        if (searchResults == null || searchResults.isEmpty()) {
            DebugLog.logWarning("CORE_MAP_FRAGMENT", "displayPoisOnMap() called but no search results was available");
            mapView.refitCamera();
            return;
        }
        mapView.showSearchResult(searchResults);
        // True tells listeners a search overlay is now shown; zooming to the results is optional.
        CoreApplication.getEventBus().post(new MutableFlag(true));
        if (zoom) {
            DisplayBoundingBox boundingBox = boundingBoxBuilder.buildFromResults(searchResults);
            setAllBoundingBoxes(boundingBox);
            mapView.setBoundingBox(boundingBox);
        }
    }

    private void zoomToUserLocation(final int compositeId) {
        // Always animated, unlike centerOnUserLocation with animate false.
        centerOnUserLocation(compositeId, true);
    }

    private void centerOnUserLocation(final int compositeId, final boolean animate) {
        // The runnable is queued on the location service holder and reads the last location when
        // it runs.
        locationService.addCallback(new Runnable() {
            @Override
            public void run() {
                Location location = ((LocationService) locationService.getService()).getLastLocation();
                if (location != null) {
                    // Animated moves take 700 ms, others are instant; both use zoom 16.
                    int duration = (animate) ? 700 : 0;
                    mapView.applyCameraMove(compositeId, location.getLongitude(), location.getLatitude(), duration, 16, false, animate);
                }
            }
        });
    }

    @Override
    public void onShipClicked(int userDataId) {
        // Needs the realm opened in onStart.
        shipTooltip.show(userDataId, realm);
    }

    @Override
    public void onSelected(int userDataId) {
        // Tablets show ship details in the embedded dialog; other devices post a ShipInfoHolder on
        // the bus. Both count a detail view.
        if (NauticalCoreApplication.getInstance().getResources().getBoolean(R.bool.isTablet)) {
            aisInfoDialog.onSelected(userDataId);
        } else {
            CoreApplication.getEventBus().post(new ShipInfoHolder(userDataId));
        }
        usageTracker.trackAisBoatDetail();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Realm, receivers, bus subscriber and preference listeners are all opened here and
        // released in onStop in matching order.
        realm = RealmProvider.getRealm();
        registerSearchReceiver();
        registerResultReceiver();
        CoreApplication.getEventBus().register(eventListener);
        mapSettings.registerPreferenceListener(mapTypeListener);
        registerPreferenceListener();
        // Re-reads the preference in case it changed while the fragment was stopped and its
        // listener was removed.
        updateBoatLockState();

        // Before the map surface exists the rotation read is postponed through
        // pendingRotationUpdate.
        if (mapReady) {
            updateRotationFromMyvr();
        } else {
            pendingRotationUpdate = true;
        }

        loginController.addPriorityListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterResultReceiver();
        unregisterSearchReceiver();
        unregisterPreferenceListener();
        CoreApplication.getEventBus().unregister(eventListener);
        mapSettings.unregisterPreferenceListener(mapTypeListener);
        realm.close();
        loginController.removePriorityListener(this);
        // Also cancels a pending long-press lookup so its callback cannot reach a stopped
        // fragment.
        cancelLongPress();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The info dialog is dismissed with the view it was attached to.
        aisInfoDialog.dismissInfo();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (viewportRegistry != null) {
            // The bounds and save time are also kept in fields, so restoreMapPosition can use them
            // without a bundle.
            lastBoundingBox = viewportRegistry.getBounds();
            // Stored in seconds to match the comparison in tryRestoreCachedBounds.
            bboxSaveTime = System.currentTimeMillis() / 1000L;
            outState.putParcelable("CORE_MAP_FRAGMENT.MAP_BBOX", lastBoundingBox);
            outState.putLong("CORE_MAP_FRAGMENT.BBOX_SAVE_TIME", bboxSaveTime);
        }

        if (trackingController != null) {
            TrackingMode trackingMode = trackingController.getMode();
            // Saved as the enum name, which onCreate turns back into a TrackingMode.
            outState.putString("CORE_MAP_FRAGMENT.BOAT_LOCKED_SAVED_STATE_KEY", trackingMode.name());
        }

        if (sharedLocation != null) {
            outState.putParcelable("CORE_MAP_FRAGMENT.SHARED_LOCATION_SAVED_KEY", sharedLocation);
            outState.putString("CORE_MAP_FRAGMENT.SHARED_LOCATION_NAME_SAVED_KEY", sharedLocationName);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            lastBoundingBox = savedInstanceState.getParcelable("CORE_MAP_FRAGMENT.MAP_BBOX");
            // A missing save time falls back to Long.MIN_VALUE.
            bboxSaveTime = savedInstanceState.getLong("CORE_MAP_FRAGMENT.BBOX_SAVE_TIME", Long.MIN_VALUE);
        }
    }

    @Override
    public void onModeChanged(TrackingMode mode, int index) {
        trackingController.setMode(mode);
        orientationController.setOverlayType(mode, index);

        // Leaving tracking notifies the map of a composite event for that index.
        if (mode == TrackingMode.NONE) {
            mapView.onCompositeEvent(index);
        }

        TrackingHintView tooltipToShow = index == 0 ? leftBoatLockTooltip : rightBoatLockTooltip;
        // Shows the hint for the new mode next to the button at that index.
        tooltipToShow.showForMode(mode);
    }

    @Override
    public void onDeactivate(int compositeIndex) {
        try {
            resetMapState();
            zoomToUserLocation(mapView.getCompositeId(compositeIndex));

            if (compositeIndex == 0) {
                leftBoatLockButton.setVisible(true);
            } else {
                rightBoatLockButton.setVisible(true);
            }
        } catch (MapCommandException e) {
            // If the index has no composite, only the error is logged and the button stays as it
            // was.
            DebugLog.logError("CORE_MAP_FRAGMENT", "Error when clicking on zoom to user location btn", e);
        }
    }

    @Override
    public void onActivate(int index) {
        LocationService service = locationService.getService();
        if (service != null) {
            if (!service.hasLocationPermission()) {
                CoreApplication.getEventBus().post(new MapClosedEvent());
            } else {
                service.refreshLocation();
            }
        }
    }

    public void selectShip(final int userDataId) {
        // Ships known on the map are zoomed to and selected; unknown ships start a suggestion
        // search instead.
        Location location = aisDisplayManager.getShipLocation(userDataId);
        shipTooltip.hide();
        if (location == null) {
            aisSuggestController.startSearch(userDataId);
        } else {
            zoomToShip(location);
            onPositionSelected(userDataId);
        }
    }

    @Override
    public void onPositionSelected(final int userDataId) {
        Location location = aisDisplayManager.getShipLocation(userDataId);
        if (location == null) {
            onListCleared();
            return;
        }
        zoomToShip(location);
        // A tooltip that already has the ship is shown at once; otherwise the tooltip is deferred
        // to the selected-ship listener's clear callback, which shows it, drops the selection and
        // closes suggestions.
        if (shipTooltip.hasShip(userDataId)) {
            shipTooltip.show(userDataId, realm);
            CoreApplication.getEventBus().post(new CloseSuggestionsEvent());
        } else {
            aisDisplayManager.setSelectedShip(new AisDisplayManager.SelectedShipListener() {
                @Override
                public void clear() {
                    shipTooltip.show(userDataId, realm);
                    aisDisplayManager.clearSelectedShip();
                    CoreApplication.getEventBus().post(new CloseSuggestionsEvent());
                }

                @Override
                public int getMmsi() {
                    // The listener identifies the ship by the same user-data id that was selected.
                    return userDataId;
                }

            });
        }
    }

    private void zoomToSharedLocation(Location location) {
        try {
            // Shared locations always go to the first composite.
            int compositeId = mapView.getCompositeId(0);
            mapView.moveCameraForComposite(compositeId, location.getLongitude(), location.getLatitude(), 0);
        } catch (MapCommandException e) {
            DebugLog.logError("CORE_MAP_FRAGMENT", "Error during zooming map to shared location", e);
        }
    }

    private void zoomToShip(Location location) {
        try {
            int compositeId = mapView.getCompositeId(0);
            // Ships use zoom 15, one step wider than the zoom 16 used for the user position.
            mapView.applyCameraMove(compositeId, location.getLongitude(), location.getLatitude(), 0, 15, false, false);
        } catch (MapCommandException e) {
            DebugLog.logError("CORE_MAP_FRAGMENT", "Error during zooming map to selected ship", e);
        }
    }

    @Override
    public void onListCleared() {
        // Posts a message with the not-found string and closes the suggestion list.
        CoreApplication.getEventBus().post(new ValueWithFlag(R.string.ais_couldnt_find_ship, true));
        CoreApplication.getEventBus().post(new CloseSuggestionsEvent());
    }

    /**
     * Affects the first composite only: tracking off, overlay off, left button and hint reset, and
     * a composite event for index 0.
     */
    void resetMapState() {
        trackingController.setModeAt(TrackingMode.NONE, 0);
        orientationController.setOverlayType(TrackingMode.NONE, 0);
        leftBoatLockButton.resetMode();
        leftBoatLockTooltip.hideImmediately();
        mapView.onCompositeEvent(0);
    }


    public void setPlotterEnabled(boolean enabled) {
        // Returns quietly when called before onCreate has built the controller.
        if (plotterController == null) {
            return;
        }
        if (enabled) {
            plotterController.startPlotter();
        } else {
            plotterController.stopPlotter();
        }
    }

    private void setupTouchListener() {
        // Long presses are detected from the same touch stream that the map receives.
        final GestureDetector gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                handleLongPress(e.getX(), e.getY());
            }
        });

        touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                // Touch-down pauses tracking by resuming manual control and clears the overlay;
                // touch-up with a known location then asks touchUpCallback whether tracking comes
                // back.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    trackingController.resume();
                    BaseMapFragment.this.orientationController.setOverlayType(TrackingMode.NONE, 0);
                }
                if (event.getAction() == MotionEvent.ACTION_UP && lastKnownLocation != null) {
                    requestLocationBounds(touchUpCallback.createSubscriber());
                }

                // Returns false so the map view still handles the gesture itself.
                return false;
            }
        };
        mapView.addTouchListener(touchListener);
    }

    private void requestLocationBounds(LoggingSubscriber<LocationFix> subscriber) {
        // Quietly does nothing without a bound service or a last location, so the callback never
        // runs in that case.
        if (locationService != null) {
            LocationService service = locationService.getService();
            if (service != null) {
                Location location = service.getLastLocation();
                if (location != null) {
                    // The check covers the whole view, from (0, 0) to its width and height, on the
                    // default composite.
                    myvrRequester.fetchUserLocation(mapView, defaultCompositeId(), location.getLatitude(), location.getLongitude(), new ScreenBounds(0.0, 0.0, mapView.getWidth(), mapView.getHeight()), subscriber);
                }
            }
        }
    }

    private void handleLongPress(float x, float y) {
        // Only one lookup is pending at a time.
        cancelLongPress();
        WaypointLookup.WaypointCallback callback = new WaypointLookup.WaypointCallback() {
            @Override
            public void onResult(Waypoint waypoint, Exception exception) {
                if (exception != null) {
                    // Failed conversions are logged and the press is ignored; successful ones go
                    // to the host activity, which must implement OnLocationSelectedListener.
                    DebugLog.logError("CORE_MAP_FRAGMENT", "handleLongPress(): could not convert screen coordinates to geographic coordinates. Long press ignored. Exception: " + exception.getMessage());
                    return;
                }
                ((OnLocationSelectedListener)getActivity()).onLocationSelected(waypoint.toLocation());
            }
        };
        WaypointLookup mapService = new WaypointLookup();
        // The lookup gets the vertical coordinate measured from the bottom edge, e.g. a view 1000
        // pixels high and a touch at y 200 gives 800.
        longPressTask = mapService.lookupWaypointOnLayer(mapView, mapView.findCompositeForCoordinate((int)x, (int)y), (int)x, mapView.getHeight() - (int)y, callback);
    }


    @Override
    public void setBusy(boolean b) {
        routeMapController.refreshRoute();
    }

    private void cancelLongPress() {
        if (longPressTask != null) {
            // Passes true so a running lookup may be interrupted.
            longPressTask.cancel(true);
        }
    }

    /**
     * Must be implemented by the host activity; handleLongPress casts to it when a long press
     * resolves to a location.
     */
    public interface OnLocationSelectedListener {
        void onLocationSelected(Location location);
    }

}
