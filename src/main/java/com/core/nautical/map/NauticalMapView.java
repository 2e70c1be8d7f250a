/*
 * Extends the myVR map view with composite setup and layout, gesture routing, and listener and
 * event-bus fan-out. loadConfiguration creates a new first composite before it destroys the old
 * ones and swaps in the new id list. notifyRenderListeners divides the view width among the
 * visible composites. Touches feed a scale detector and a rotation detector, and a pinch past
 * pinchThreshold turns off rotation until release. Frame callbacks reach MapUpdateListeners under
 * a read lock, while adding and removing listeners take the write lock.
 */
package com.core.nautical.map;

import android.content.Context;
import android.location.Location;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.core.nautical.R;
import com.core.nautical.ais.holders.AisShipClickedEvent;
import com.core.nautical.map.bounds.ClearMapLayersEvent;
import com.core.nautical.map.myvr.DisplayBoundingBoxQuery;
import com.core.nautical.map.myvr.MyvrIconRequests;
import com.core.nautical.map.myvr.NavigationIcons;
import com.core.nautical.map.offline.OfflineMapDownloadService;
import com.core.nautical.poi.event.PoiSelectedEvent;
import com.core.nautical.preferences.MyVrVisibilityMessages;
import com.core.nautical.preferences.NauticalPreferences;
import com.selvimex.core.android.CoreApplication;
import com.selvimex.core.android.map.myvr.IconCommands;
import com.selvimex.core.android.map.myvr.MapCameraCommands;
import com.selvimex.core.android.map.myvr.MyvrMapView;
import com.selvimex.core.android.map.myvr.model.CameraPositionChangeOptions;
import com.selvimex.core.android.map.myvr.model.DisplayBoundingBox;
import com.selvimex.core.android.util.DensityUtils;
import com.selvimex.core.android.util.JsonMapperProvider;
import com.selvimex.core.android.util.log.DebugLog;
import com.myVR.mMap.jni.myVR;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Specialized map gui context.
 * Contains gui related nautical map functionality, e.g.
 * listeners, camera operations, pointer events
 */
public class NauticalMapView extends MyvrMapView {

    private static final String LOG_TAG = "CORE_NAUTICAL_MAP";

    /**
     * runCommand and removeUpdateListener take the write lock, and onFrameRendered iterates under
     * the read lock, so mapUpdateListeners is never changed during iteration.
     */
    public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    private final NauticalPreferences preferences;
    private final RotationGestureDetector gestureHandler;

    /**
     * A pixel value from the pinch_zoom_threshold dimension resource. A pinch starts once the span
     * has moved at least this far from scaleSpanStart.
     */
    private final float pinchThreshold;
    private List<MapUpdateListener> mapUpdateListeners;
    private List<RotationListener> rotationListeners;
    /**
     * Set when a pinch passes the threshold and cleared on ACTION_UP or ACTION_CANCEL; while it is
     * set, the rotation detector gets no events.
     */
    private boolean pinching;

    public NauticalMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        preferences = new NauticalPreferences(context);
        gestureHandler = new RotationGestureDetector(gestureListener);
        pinchThreshold = context.getResources().getDimension(R.dimen.pinch_zoom_threshold);
        mapUpdateListeners = new ArrayList<>();
        rotationListeners = new ArrayList<>();
    }

    public void addRotationListener(final RotationListener listener) {
        rotationListeners.add(listener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // After the base resume, the density-specific icon group commands are sent again to every
        // composite.
        applyDisplayOptions();
    }

    @Override
    public synchronized void onSurfaceChanged(GL10 gl, int width, int height) {
        // ready stays true from a surface change until surfaceDestroyed, and each change lays out
        // the visible composites again.
        ready = true;
        notifyRenderListeners();
    }

    @Override
    public synchronized void onSurfaceCreated(final GL10 gl, EGLConfig config) {
        DebugLog.logDebug(LOG_TAG, "++++++ Surface created +++++");
        // Composite state is cleared before hasDirtyComposites reloads the stored configuration.
        // That way, window layout and the flushed pending calls use the rebuilt composites and not
        // ids from the old surface.
        compositeIds.clear();
        dirtyComposites.clear();
        hasDirtyComposites();
        notifyRenderListeners();
        flushPendingCalls();
        handler.post(pendingActionsRunner);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        super.surfaceDestroyed(holder);
        ready = false;
    }

    public void notifyRenderListeners() {
        // Does nothing when there are no composites, the view has zero size or no composite is
        // visible; the last check also prevents a division by zero. For example, width 1080 with
        // two visible composites gives each one 540 pixels, at x 0 and x 540. Hidden composites
        // get no window and do not advance x.
        if (compositeIds != null && compositeIds.size() > 0) {
            if (getHeight() > 0 && getWidth() > 0) {
                int numberOfComposites = getNumberOfVisibleComposites();
                if (numberOfComposites == 0) {
                    return;
                }
                int width = getWidth() / numberOfComposites;
                int x = 0;
                for (final int id : compositeIds) {
                    if (!isCompositeHidden(id)) {
                        myVR.setCompositeWindow(id, x, 0, width, getHeight());
                        x += width;
                    }
                }
            }
        }
    }

    private int addComposite(final JSONArray dataArray, final int x, final int width) {
        Integer compositeId = myVR.createComposite();
        // The native call returns -1 on failure, which becomes an exception before any window or
        // camera options are set.
        if (compositeId == -1) {
            throw new IllegalStateException(
                "Could not create composite. Native myvr method createComposite failed: returned -1");
        }
        myVR.setCompositeWindow(compositeId, x, 0, width, getHeight());
        cameraPositionOptions.put(compositeId, new CameraPositionChangeOptions());
        String result = myVR.execute(compositeId, dataArray.toString());
        DebugLog.logDebug(LOG_TAG, "Composite added with id: " + compositeId + " at position: "
            + compositeIds.indexOf(compositeId)
            + " with result: " + result);
        return compositeId;
    }

    @Override
    public void loadConfiguration(final String initialString) {
        JSONObject dataObject;
        try {
            // Input that is not valid JSON is logged and ignored, and the existing composites stay
            // in place.
            dataObject = new JSONObject(initialString);
        } catch (Exception e) {
            DebugLog.logError(LOG_TAG, e.toString());
            return;
        }
        JSONArray names = dataObject.names();
        cameraPositionOptions.clear();
        // The number of keys starting with composite is capped at 2 on tablets and 1 elsewhere.
        // For example, a 1600-pixel-wide tablet config with two composite keys gives width 800.
        // Only the composite1 entry is created below.
        int numComposites = Math.min(countComposites(names), getMaxCompositesForDevice());
        int width = getWidth() / numComposites;
        try {

            ArrayList<Integer> newCompositeIds = new ArrayList<>();

            JSONArray jsonData = dataObject.getJSONArray("composite1");
            DebugLog.logDebug(LOG_TAG, "adding composite 1 config: " + jsonData.toString());
            int cid = addComposite(jsonData, 0, width);
            newCompositeIds.add(cid);

            OfflineMapDownloadService.setCompositeId(cid);

            // Old composites are destroyed only after the new one exists. If composite1 is
            // missing, the JSONException is rethrown as IllegalStateException, and if
            // createComposite fails it throws before this point; in both cases the old ids are
            // left untouched.
            for (int id : this.compositeIds) {
                myVR.destroyComposite(id);
            }

            this.compositeIds.clear();
            this.compositeIds = newCompositeIds;

        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void feedScaleDetector(MotionEvent motionEvent) {
        // onTouchEvent below feeds the pinch detector.
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // The base class sees every event first, and true is returned even when the view is
        // disabled.
        super.onTouchEvent(motionEvent);
        if (isEnabled()) {
            // a pinch ends when the gesture is cancelled or released
            if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL || motionEvent.getAction() == MotionEvent.ACTION_UP) {
                pinching = false;
            }
            // The scale detector is fed only while no rotation is in progress. For example, with
            // threshold 30, scaleSpanStart 200 and a current span of 235, a pinch starts. Because
            // the release check runs first, the ACTION_UP event itself still reaches the rotation
            // detector.
            if (!gestureHandler.isRotating()) {
                scaleGestureDetector.onTouchEvent(motionEvent);
            }

            if (scaleGestureDetector.isInProgress() && !gestureHandler.isRotating() && Math
                .abs(scaleSpanStart - scaleGestureDetector.getCurrentSpan()) >= pinchThreshold) {
                pinching = true;
            }
            if (!pinching) {
                gestureHandler.handleEvent(motionEvent);
            }
        }
        return true;
    }

    /**
     * Re-initializes myVR with initialSettingsJson and reloads the stored configuration, or does
     * nothing when no configuration is stored.
     */
    public void hasDirtyComposites() {
        if (configuration != null) {
            myVR.initialize(initialSettingsJson);
            loadConfiguration(configuration);
        }
    }

    public void setCompositeVisible(int id, boolean visible) {
        Integer compositeId = id;
        if (!visible && !hiddenCompositeIds.contains(compositeId)) {
            hiddenCompositeIds.add(compositeId);
        } else if (visible) {
            hiddenCompositeIds.remove(compositeId);
        }
        // Hiding always sends the native visibility message; showing sends it only when
        // preferences report opted-out. After such a show, the first composite's bounding box is
        // read back and applied again, and an IOException from that is only logged.
        if (preferences.isOptedOut() || !visible) {
            executeOnComposite(id, MyVrVisibilityMessages.buildSetVisibleMessage(visible));
            if (visible) {
                ArrayList<Integer> integers = getCompositeIds();

                if (integers.size() > 0 && integers.get(0) >= 0) {
                    try {
                        DisplayBoundingBox bounds = getBoundingBox(integers.get(0));
                        if (bounds != null) {
                            setBoundingBox(bounds);
                        }
                    } catch (IOException e) {
                        DebugLog.logError(LOG_TAG, "Could not get DisplayBoundingBox " + "for compositeId " + integers.get(0));
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public DisplayBoundingBox getBoundingBox(int compId) throws IOException {
        // Returns null when the native query returns null; parse failures propagate to the caller.
        String result = executeOnComposite(compId, DisplayBoundingBoxQuery.buildQuery());
        if (result != null) {
            return JsonMapperProvider.getMapper().readValue(result, DisplayBoundingBox.class);

        }
        return null;
    }

    @Override
    public void onLocationClicked(Location loc) {
        // A null location sends the expired-layer request to every composite instead of a
        // user-location request.
        if (loc != null) {
            executeOnAllComposites(MyvrIconRequests.buildUserLocationRequest(loc));
        } else {
            executeOnAllComposites(MyvrIconRequests.buildExpiredLayerRequest());
        }
    }

    /**
     * Counts the names that start with composite; for example, composite1, composite2 and settings
     * give 2. Any read error logs and returns 0 for the whole array.
     */
    private int countComposites(JSONArray jsonArray) {
        int numComposites = 0;
        for (int i = 0; i < jsonArray.length(); i++) {
            boolean isComposite;
            try {
                isComposite = jsonArray.getString(i).startsWith("composite");
            } catch (Exception e) {
                DebugLog.logError(LOG_TAG, e.toString());
                return 0;
            }
            if (isComposite) {
                numComposites++;
            }
        }
        return numComposites;
    }

    private int getMaxCompositesForDevice() {
        return getResources().getBoolean(R.bool.isTablet) ? 2 : 1;
    }

    private void applyDisplayOptions() {
        DensityUtils.Density density = DensityUtils.pickDensity(DensityUtils.Density.HDPI, getContext());
        executeOnAllComposites(NavigationIcons.buildNavigationCenterGroupRequest(density));
        executeOnAllComposites(NavigationIcons.buildNavigationEndGroupRequest(density));
        executeOnAllComposites(IconCommands.aisIconGroupCommand(density));
        executeOnAllComposites(IconCommands.plotterIconGroupCommand(density));
    }

    @Override
    public void onAisPoiClicked(int shipId) {
        CoreApplication.getEventBus().post(new AisShipClickedEvent(shipId));
    }

    @Override
    protected void onPoiGroupClicked(final String owner, final int markerId) {
        CoreApplication.getEventBus().post(new NamedIndex(owner, markerId));
    }

    @Override
    public void onSharedLocationClicked(final String identifier, final int index, final Location location) {
        CoreApplication.getEventBus().post(new PoiSelectedEvent(index, identifier, location));
    }

    public void runCommand(final MapUpdateListener listener) {
        lock.writeLock().lock();
        try {
            if (!mapUpdateListeners.contains(listener)) {
                mapUpdateListeners.add(listener);
            }
        } finally {
            lock.writeLock().unlock();
        }
    }

    public void removeUpdateListener(final MapUpdateListener listener) {
        lock.writeLock().lock();
        try {
            mapUpdateListeners.remove(listener);
        } finally {
            lock.writeLock().unlock();
        }
    }

    @Override
    public void onFrameRendered() {
        super.onFrameRendered();
        lock.readLock().lock();
        try {
            for (final MapUpdateListener listener : mapUpdateListeners) {
                listener.onMapUpdated();
            }
        } finally {
            lock.readLock().unlock();
        }
    }

    @Override
    public synchronized String executeOnComposite(final int id, final String args) {
        // id -2 is redirected to the first composite when there is one
        final int actualId = id == -2 && !compositeIds.isEmpty() ? compositeIds.get(0) : id;
        return super.executeOnComposite(actualId, args);
    }

    @Override
    public void onCompositeEvent(int windowIndex) {
        // With width 1600, window 0 gives x 400 and any other index gives 1200, with y at half the
        // height; both native input events are sent at that one point.
        int xPos = (windowIndex == 0 ? getWidth() : getWidth() * 3) / 4;
        int yPos = getHeight() / 2;
        float x = xPos;
        float y = yPos;
        sendInputEvent(x, y, 8);
        sendInputEvent(x, y, 7);
    }

    public void setZoomLevel(float level) {
        // -1 passes through executeOnComposite unchanged, since only -2 is redirected.
        int id = -1;
        executeOnComposite(id, MapCameraCommands.setRotationCommand(level));
    }

    @Override
    public void onNoCollision() {
        CoreApplication.getEventBus().post(new ClearMapLayersEvent());
    }

    @Override
    public void onClusterClicked(double x, double y, int zoom) {
        // y is passed before x, and the zoom is raised by two, so zoom 10 becomes 12.
        applyCameraMove(-1, y, x, 500, zoom + 2, false, false);
    }

    public int getDefaultCompositeId() {
        // Returns the first visible composite, or -1 when the list is null or empty.
        ArrayList<Integer> compIds = getVisibleComposites();
        if (compIds == null || compIds.isEmpty()) {
            return -1;
        }
        return compIds.get(0);
    }

    private RotationGestureDetector.RotationListener gestureListener = new RotationGestureDetector.RotationListener() {
        @Override
        public void onRotation(MotionEvent e, float angle) {

            float fx = e.getX();
            // y is measured from the bottom edge: on a view 1000 pixels high, a touch at y 300
            // becomes 700.
            float fy = getHeight() - e.getY();

            DebugLog.logDebug(LOG_TAG, "ON ROTATE");
            // replay the rotation as a native input sequence: begin (8), rotate (5), end (7)
            queueEvent(new Runnable() {
                @Override
                public void run() {

                    // The three events run in order inside one Runnable. Math.toRadians means the
                    // detector's angle is taken to be in degrees.
                    myVR.inputEvent(-1, 8, fx, fy, 0, 0, 0);
                    myVR.inputEvent(-1, 5, fx, fy, fx, fy, (float) Math.toRadians(angle));
                    myVR.inputEvent(-1, 7, fx, fy, 0, 0, 0);

                }
            });

            // Rotation listeners are called right away on this thread, with the flipped
            // coordinates and the unconverted angle, whether or not the queued native events have
            // run yet.
            for (RotationListener listener : rotationListeners) {
                listener.onRotate(fx, fy, angle);
            }

        }
    };

    public interface MapUpdateListener {

        void onMapUpdated();
    }

    public interface RotationListener {
        void onRotate(float x, float y, float angle);
    }
}
