package com.selvimex.core.android.map;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.selvimex.core.android.controller.ControllerFragment;
import com.selvimex.core.android.location.LocationService;
import com.selvimex.core.android.map.myvr.MapCameraCommands;
import com.selvimex.core.android.map.myvr.MyvrMapView;
import com.selvimex.core.android.map.myvr.model.CameraPositionChangeOptions;
import com.selvimex.core.android.map.myvr.model.DisplayBoundingBox;
import com.selvimex.core.android.map.myvr.MyvrUtilities;
import com.selvimex.core.android.searchapi.generic.model.Waypoint;
import com.selvimex.core.android.settings.model.MyvrInitialConfigurationSettings;
import com.selvimex.core.android.util.LocationUtils;
import com.selvimex.core.android.util.log.DebugLog;
import com.selvimex.shared.object.service.SharedObjectServiceConnection;

import java.util.HashMap;
import java.util.Map;

/**
 * Abstract base class with most of the code needed to have a running & basic myvr map from start.
 * Some of the functinality provided is restoring the map zoom and position when the view is recreated
 * and applying initial settings and configuration.
 */
public abstract class MyvrMapBaseFragment extends ControllerFragment implements MyvrMapView.CameraMoveListener {

    /**
     * Started handler thread with a handler on its looper
     */
    private static class MyvrHandlerThread extends HandlerThread {

        private Handler handler = null;

        MyvrHandlerThread() {
            super("MyVrHandlerThread");
            // start() must come first, because getLooper() returns null for a thread that is not
            // alive.
            start();
            handler = new Handler(getLooper());
        }
    }

    /**
     * The map type controller
     */
    protected MapTypeController mapPresenter;

    /**
     * Settings related to the used maps
     */
    protected MapPreferences mapSettings;

    /**
     * Used to store map position & bounding box, saved with {@link #onSaveInstanceState}
     */
    protected static final String MinLatitudeBundleKey = "com.selvimex.core.android.map.MinLatitudeBundleKey";
    protected static final String MinLongitudeBundleKey = "com.selvimex.core.android.map.MinLongitudeBundleKey";
    protected static final String MaxLatitudeBundleKey = "com.selvimex.core.android.map.MaxLatitudeBundleKey";
    protected static final String MaxLongitudeBundleKey = "com.selvimex.core.android.map.MaxLongitudeBundleKey";

    /**
     * Reference to the Map Surface
     */
    protected MyvrMapView mapView;

    /**
     * Handler thread started when the fragment is created
     */
    MyvrHandlerThread mapThread = new MyvrHandlerThread();

    protected MyvrConfigController configController;

    /**
     * Used to store map position & bounding box, saved with {@link #onSaveInstanceState}
     */
    protected Map<Integer, DisplayBoundingBox> boundingBoxes;

    /**
     * Long.MIN_VALUE marks that no time has been set yet.
     */
    protected long lastLocationRequestTime = Long.MIN_VALUE;

    /**
     * A referance to the location service connection
     */
    protected SharedObjectServiceConnection<LocationService> locationService;

    protected View placeholderView;

    protected View locationIndicatorView;

    private Bundle savedState;

    /**
     * Initialize the config controller and the location service connection.
     *
     * @param savedInstanceState the bundle that stores the current state of the map
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set up map config controller
        configController = new MyvrConfigController(getActivity());
        // The controller is registered before super.onCreate. getConfigJson relies on fields the
        // controller sets in its own onCreate.
        addController(configController);

        super.onCreate(savedInstanceState);

        // Connect to location service
        locationService = new SharedObjectServiceConnection<LocationService>(getActivity(), new Intent(getActivity(), LocationService.class));

        // The state is kept so restoreMapState can apply it later from the render callback, once
        // the map surface exists.
        savedState = savedInstanceState;

    }

    /**
     * Initialize the map preferences and the map type controller.
     *
     * @param savedInstanceState The bundle that contains the new state of the map.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        mapSettings = new MapPreferences( getActivity().getApplicationContext());

        // Reset selected map type on cold start. We do not want to remember it then
        if (null == savedInstanceState) {
            // Only a cold start (no saved state) forgets the selected map type. Recreation from
            // saved state keeps it.
            mapSettings.resetSelectedMapType();
        }
        mapPresenter = new MapTypeController(getActivity(), mapSettings);
        addController(mapPresenter);

        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Resume the map view, register the location receiver and request a location update.
     */
    @Override
    public void onResume() {
    	// The listener is added before the view resumes rendering. The subclass must assign
    	// mapView before this runs.
    	mapView.addRenderListener(mapReadyListener);
    	mapView.onResume();
        super.onResume();
        registerLocationReceiver();
        // This queues a location refresh on resume instead of waiting for the next broadcast.
        locationService.addCallback(onLocationUpdateTask);
    }

    /**
     * Pause the map view, unregister the location receiver and unbind the location service.
     */
    @Override
    public void onPause() {
    	super.onPause();
        mapView.removeRenderListener(mapReadyListener);
        DebugLog.logDebug("CORE_MYVR_MAP_FRAGMENT", "MyvrMapFragment: onPause()");
        unregisterLocationReceiver();
        mapView.onPause();
        locationService.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLog.logDebug("CORE_MYVR_MAP_FRAGMENT", "MyvrMapFragment: onDestroy()");
        mapThread.quit();
    }

    /**
     * Saves the map's bounding boxes in the instance bundle.
     *
     * @param bundle The bundle to save the map's properties into.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        DebugLog.logDebug("CORE_MYVR_MAP_FRAGMENT", "MyvrMapFragment: onSaveInstanceState()");
        super.onSaveInstanceState(bundle);
        saveBoundingBoxes(bundle);
    }

    /**
     * Save bounding boxes in the bundle.
     *
     * @param bundle the bundle to add data to
     */
    protected void saveBoundingBoxes(Bundle bundle) {
        // Nothing is written when no boxes exist. restoreBoundingBoxes then finds no arrays and
        // keeps fresh boxes.
        if (boundingBoxes == null) {
            return;
        }

        // Split up the composite DisplayBoundingBox into arrays to put in bundle
        double[] minLatitudes = new double[boundingBoxes.size()];
        double[] minLongitudes = new double[boundingBoxes.size()];
        double[] maxLatitudes = new double[boundingBoxes.size()];
        double[] maxLongitudes = new double[boundingBoxes.size()];
        int count = 0;
        for (DisplayBoundingBox box : boundingBoxes.values()) {
            minLatitudes[count] = box.getMinLatitude();
            minLongitudes[count] = box.getMinLongitude();
            maxLatitudes[count] = box.getMaxLatitude();
            maxLongitudes[count] = box.getMaxLongitude();
            count++;
        }
        bundle.putDoubleArray(MinLatitudeBundleKey, minLatitudes);
        bundle.putDoubleArray(MinLongitudeBundleKey, minLongitudes);
        bundle.putDoubleArray(MaxLatitudeBundleKey, maxLatitudes);
        bundle.putDoubleArray(MaxLongitudeBundleKey, maxLongitudes);
    }

    /**
     * Restore the composite bounding box to the members with values from the bundle
     *
     * @param savedInstanceState - the bundle to restore from
     */
    protected void restoreBoundingBoxes(Bundle savedInstanceState) {
        DebugLog.logDebug("CORE_MYVR_MAP_FRAGMENT", "restoreMapBoundingBoxFromBundle()");
        // Reset boundingBoxes - the bundle is used to restore all presentations
        resetBoundingBoxes();

        // fetch the bounding box data
        double[] minLatitudes = savedInstanceState.getDoubleArray(MinLatitudeBundleKey);
        double[] minLongitudes = savedInstanceState.getDoubleArray(MinLongitudeBundleKey);
        double[] maxLatitudes = savedInstanceState.getDoubleArray(MaxLatitudeBundleKey);
        double[] maxLongitudes = savedInstanceState.getDoubleArray(MaxLongitudeBundleKey);

        // restore bounding boxes using data from arrays
        if (minLatitudes != null && minLongitudes != null && maxLatitudes != null && maxLongitudes != null) {
            int count = 0;
            for (Integer id : mapView.getCompositeIds()) {
                DisplayBoundingBox box = boundingBoxes.get(id);
                if (box == null) {
                    throw new IllegalStateException("bounding box was null. Map state valid? " + mapView.isReady());
                }
                box.setMinLatitude(minLatitudes[count]);
                box.setMinLongitude(minLongitudes[count]);
                box.setMaxLatitude(maxLatitudes[count]);
                box.setMaxLongitude(maxLongitudes[count]);
                count++;
            }
        }
    }

    /**
     * Moves the camera of each composite to its stored bounding box if its coordinates are valid.
     *
     */
    protected void restoreMapPosition() {
        // boundingBoxes must be non-null here. onMapSurfaceCreated ensures this by resetting it
        // first.
        for (Map.Entry<Integer,DisplayBoundingBox> entry : boundingBoxes.entrySet()) {
            Integer compositeId = entry.getKey();
            DisplayBoundingBox box = entry.getValue();

            // Both corners must be valid. If either corner is invalid, that composite's camera is
            // left untouched.
            if (LocationUtils.isValidCoordinates(box.getMaxLongitude(), box.getMaxLatitude()) &&
                    LocationUtils.isValidCoordinates(box.getMinLongitude(), box.getMinLatitude())) {
                DebugLog.logDebug("CORE_MYVR_MAP_FRAGMENT", "restoreMapPosition(): valid coordinates");
                mapView.executeOnComposite(compositeId, MapCameraCommands.displayBoundingBoxCommand(box,false));
            }
        }
    }

    /**
     * Copies position info from camera listener callback to bounding boxes.
     *
     * @param options - the options to apply
     */
    protected void updateBoundingBoxes(CameraPositionChangeOptions options) {
        // Every composite receives the same camera values.
        for (Integer compositeId : boundingBoxes.keySet()) {
            updateBoundingBox(compositeId, options);
        }
    }

    /**
     * Copies position info from camera listener callback to bounding box.
     *
     * @param options the options used to update the box
     */
    protected  void updateBoundingBox(int compositeId, CameraPositionChangeOptions options) {
        // compositeId must be a key in boundingBoxes, otherwise box is null and the setters throw.
        DisplayBoundingBox box = boundingBoxes.get(compositeId);
        box.setMinLatitude(options.getAabbMinLatitude());
        box.setMinLongitude(options.getAabbMinLongitude());
        box.setMaxLatitude(options.getAabbMaxLatitude());
        box.setMaxLongitude(options.getAabbMaxLongitude());
    }

    /**
     * Updates the boundingBox map with the supplied DisplayBoundingBox, for every
     * presentation.
     *
     * @param boundingBox the bounding box used to update map
     */
    protected void setAllBoundingBoxes(DisplayBoundingBox boundingBox) {
        if (boundingBoxes == null) {
            return;
        }
        // Every id is mapped to this one instance, so later setter calls through updateBoundingBox
        // change all entries at once. Putting values for existing keys does not alter the key set,
        // so doing it while iterating keySet is allowed.
        for (Integer id : boundingBoxes.keySet()) {
            boundingBoxes.put(id, boundingBox);
        }
    }

    protected void requestCenterOnLocation() {
        locationService.addCallback(centerOnLocationTask);
    }

    private Runnable centerOnLocationTask = new Runnable() {
        @Override
        public void run() {
            Location lastLocation =  locationService.getService().getLastLocation();
            if (lastLocation != null) {
                // Longitude comes before latitude in moveCamera.
                mapView.moveCamera(lastLocation.getLongitude(),lastLocation.getLatitude(),700,16,true);
            } else {
                mapView.refitCameraAnimated(false);
                // When no fix is available, the time is set 2000 ms ahead of now.
                lastLocationRequestTime = System.currentTimeMillis() + 2000;
            }
        }
    };

    /**
     * Set the initial settings and fetch the configuration json
     *
     * @param initialSettings the preferences used for initial configuration
     */
    protected void applyInitialSettings(MyvrInitialConfigurationSettings initialSettings) {
    	// Initial settings go to the view before the configuration JSON is set.
    	mapView.setInitialSettingsJson(MyvrUtilities.settingsToJson(initialSettings));

    	String json = null;
        // The asset manager is handed over before the configuration is set.
        MyvrMapView.setAssetNativeManager(getActivity().getAssets());
        // This can throw a RuntimeException if the asset cannot be read, and it is not caught
        // here.
        json = configController.getConfigJson();

    	mapView.setConfiguration(json);
    }

    protected void updateLocationIndicator(Location location){
        if(location != null) {
            locationIndicatorView.setVisibility(View.VISIBLE);
        } else{
            locationIndicatorView.setVisibility(View.GONE);
        }
    }

    private Runnable onLocationUpdateTask = new Runnable() {

        @Override
        public void run() {
            // location may be null, in which case updateLocationIndicator hides the indicator.
            Location location = locationService.getService().getLastLocation();
            mapView.onLocationClicked(location);
            onLocationUpdated(location);
            updateLocationIndicator(location);
        }
    };

    /**
     * This is an empty hook for subclasses. It receives null when there is no fix.
     */
    protected void onLocationUpdated(Location location){

    };

    private BroadcastReceiver locationReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            //Broadcast from LocationService
            if ("com.selvimex.core.android.location.locationService.LOCATION_BROADCAST_ACTION".equals(intent.getAction())) {
                // The broadcast carries no location, so the task reads the last location from the
                // service instead.
                locationService.addCallback(onLocationUpdateTask);
            }
        }
    };

    private void registerLocationReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.selvimex.core.android.location.locationService.LOCATION_BROADCAST_ACTION");

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(locationReceiver, intentFilter);
    }

    private void unregisterLocationReceiver() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(locationReceiver);
    }

    private void resetBoundingBoxes() {
        // A new map replaces the old one. Shared or restored boxes are discarded and every
        // composite id gets its own fresh box.
        this.boundingBoxes = new HashMap<Integer, DisplayBoundingBox>();
        for (Integer id : mapView.getCompositeIds()) {
            this.boundingBoxes.put(id, new DisplayBoundingBox());
        }
    }

    protected void showWaypointFromIntent(Intent intent) {
        Waypoint waypoint = Waypoint.readWaypointFromIntent(intent);
        // X is passed as longitude and Y as latitude, matching the argument order of moveCamera.
        mapView.moveCamera(waypoint.getX(),waypoint.getY(),700,16,false);
    }

    protected void onMapSurfaceCreated() {
        DebugLog.logDebug("CORE_MYVR_MAP_FRAGMENT", "XX fragment surfaceCreated");
        // Boxes must exist before restoreMapState, which fills and reads them.
        resetBoundingBoxes();

        restoreMapState();

        mapView.setCameraMoveListener(this);
    }

    private MyvrMapView.RenderListener mapReadyListener = new MyvrMapView.RenderListener() {
		@Override
		public void onRenderFrame() {
			// This runs on each onRenderFrame callback while registered, rebuilding and restoring
			// the boxes every time.
			onMapSurfaceCreated();
		}
	};

    /**
     * Restores the bounding boxes from the saved state, if any, and moves the camera to them.
     */
    public void restoreMapState() {
        // Without saved state, the fresh boxes are used unchanged for positioning.
        if(savedState != null) {
            restoreBoundingBoxes(savedState);
        }
        restoreMapPosition();
    }
}
