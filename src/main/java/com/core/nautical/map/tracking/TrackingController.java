/*
 * Keeps the map camera following the boat for map screen indexes 0 and 1. Per-index mode, last
 * camera target, anchor, stored heading and pending target are kept in sparse arrays. Location
 * updates go through updateCamera, which, once per onMapReady, either switches index 0 to the
 * default mode or reports NONE depending on whether the position is on screen. Target updates go
 * through updateTargetAt, which moves the camera and, in rotation mode, turns it over 1700 ms.
 * setMapView must run before the mode, target and resume calls, since it creates the arrays.
 */
package com.core.nautical.map.tracking;

import android.location.Location;
import android.util.SparseArray;

import com.bluelinelabs.logansquare.LoganSquare;
import com.core.nautical.util.MercatorProjection;
import com.core.nautical.map.NauticalMapView;
import com.core.nautical.map.myvr.NavigationIcons;
import com.core.nautical.map.myvr.model.Position;
import com.core.nautical.map.myvr.model.Rotation;
import com.selvimex.core.android.map.myvr.MapCameraCommands;
import com.selvimex.core.android.map.myvr.MapCommandException;
import com.selvimex.core.android.map.myvr.MyvrMapView;
import com.selvimex.core.android.map.myvr.model.CameraPositionChangeOptions;
import com.google.android.gms.maps.model.LatLng;
import com.myVR.mMap.jni.myVR;

import java.io.IOException;

public class TrackingController {

    /**
     * Last target and heading per index, replayed by restoreTarget when tracking is switched on.
     */
    private class TargetState {
        final LatLng position;
        final double rotation;

        public TargetState(LatLng position, double rotation) {
            this.position = position;
            this.rotation = rotation;
        }
    }

    public interface TrackingListener {
        void onCameraRotate(float heading, int duration);
        void onModeChanged(TrackingMode mode);
    }

    private final TrackingListener listener;
    public final static String TAG = "com.core.nautical.map.a.d";
    private SparseArray<LatLng> anchors;
    private SparseArray<Double> rotations;
    private SparseArray<LatLng> lastPositions;
    private MercatorProjection geometry;

    private MyvrMapView mapView;
    private SparseArray<TrackingMode> modes;
    private boolean mapReady;
    private boolean locationReady;
    /**
     * Set when a visibility check runs and cleared only by onMapReady, so each map-ready signal
     * allows at most one check.
     */
    private boolean pendingCameraMove;

    /**
     * While false (after resume), updateTargetAt returns at once; any non-NONE setModeAt sets it
     * back to true.
     */
    private boolean idle = true;
    private boolean suspended;
    private SparseArray<TargetState> pendingTargets;

    /** The mode that was active before resume() reset tracking */
    private TrackingMode requestedMode;

    public TrackingController(TrackingListener listener, TrackingMode defaultMode) {
        this.listener = listener;
        this.geometry = new MercatorProjection();
        this.defaultMode = defaultMode;
    }

    public void resume() {
        // A second resume before tracking is switched on again is ignored, so the mode saved first
        // is kept.
        if (isBusy()) return;

        requestedMode = modes.get(0);

        setModeAt(TrackingMode.NONE, 0);

        idle = false;
    }

    public void restoreMode(Location lastSeenLocation) {
        if (requestedMode == null || suspended) {
            return;
        }

        // After clearRequestedMode this applies NONE instead of returning early, since only null
        // skips it.
        setModeAt(requestedMode, 0);
    }

    public void clearRequestedMode() {
        requestedMode = TrackingMode.NONE;
    }


    public boolean isBusy() {
        return !idle;
    }

    public boolean isTracking() {
        TrackingMode mode = modes.get(0);
        return (mode == TrackingMode.BOAT_LOCK || mode == TrackingMode.BOAT_LOCK_WITH_ROTATION);
    }

    public TrackingMode getMode() { return modes.get(0); }

    private boolean isReady() {
        return mapReady && locationReady  && !pendingCameraMove;
    }

    public void onMapReady() {
        mapReady = true;
        pendingCameraMove = false;
    }

    public void onLocationUpdate(Location location) {
        if (!locationReady) {
            locationReady = true;
        }

        if (isReady() && location != null) {
            updateCamera(new LatLng(location.getLatitude(), location.getLongitude()));
        }
    }

    private TrackingMode defaultMode;

    public void setMode(TrackingMode mode) {
        if (suspended) return;

        setModeAt(mode, 0);
    }

    private Position fetchPosition() {
        // Reads the camera position of the default composite, so mapView must be a
        // NauticalMapView; a null response or unparsable JSON yields null.
        final String json = myVR.execute(((NauticalMapView) mapView).getDefaultCompositeId(), MapCameraCommands.getPositionCommand());

        if (json != null) {
            try {
                return LoganSquare.parse(json, Position.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void setModeAt(TrackingMode mode, int position) {
        modes.put(position, mode);

        // NONE also clears the index's stored target, so nothing is replayed until a new update
        // arrives.
        if (mode == TrackingMode.NONE) {
            resetIndex(position);
        } else {
            // Turning tracking on ends the busy period started by resume, and the pending target
            // is replayed before the mode request is sent.
            idle = true;
            restoreTarget(position);
        }

        sendModeRequest(mode, position);
    }

    public void restoreTarget(int position) {
        final TargetState target = pendingTargets.get(position);
        if (target == null) return;
        updateTargetAt(target.position, target.rotation, position);
    }

    private void sendModeRequest(TrackingMode mode, int position) {
        // The marker is requested only while not suspended.
        final boolean enableMarker = !suspended;
        String trackingRequest = NavigationIcons.buildNavigationCenterRequest(mode, enableMarker );
        this.mapView.executeOnScreen(position, trackingRequest);
    }

    public void setMapView(MyvrMapView mapView) {
        this.mapView = mapView;
        initArrays();
    }

    private void initArrays() {
        this.rotations = new SparseArray<Double>();
        this.lastPositions = new SparseArray<LatLng>();
        this.anchors = new SparseArray<LatLng>();
        this.modes = new SparseArray<TrackingMode>();
        this.pendingTargets = new SparseArray<TargetState>();

        // Both indexes start in NONE with empty state; calling setMapView again discards all
        // current modes and targets.
        resetIndex(0);
        resetIndex(1);
    }

    private void checkLocationVisible(Location location) {
        CameraPositionChangeOptions cameraOptions = mapView.getCameraPositionChangeOptionsForComposite(((NauticalMapView) mapView).getDefaultCompositeId());

        // Only index 0 is switched to the default mode, and only when the location lies in the
        // camera area; otherwise the listener hears NONE while the stored mode stays as it is.
        if (cameraOptions != null && cameraOptions.contains(location)) {
            setModeAt(defaultMode, 0);
            listener.onModeChanged(defaultMode);
        } else {
            listener.onModeChanged(TrackingMode.NONE);
        }
    }

    private void updateCamera(LatLng position) {
        if (suspended) {
            return;
        }

        if (isReady()) {
            // Blocks further checks until onMapReady clears it.
            pendingCameraMove = true;

            // check whether the location is inside the current camera view
            Location location = new Location("");
            location.setLongitude(position.longitude);
            location.setLatitude(position.latitude);

            checkLocationVisible(location);
        }
    }

    public void updateTarget(LatLng position, double carHeading) {
        updateCamera(position);

        if (!idle) return;

        updateTargetAt(position, carHeading, 0);

        // The second index follows the same target only while two composites are shown.
        if (mapView.getNumberOfVisibleComposites() == 2) {
            updateTargetAt(position, carHeading, 1);
        }
    }

    public void updateTargetAt(LatLng position, double carHeading, int compositeNumber) {
        updateCamera(position);

        if (!idle) return;
        TrackingMode mode = modes.get(compositeNumber);

        if (mode == null || mode == TrackingMode.NONE) {

            // not tracking: remember the target so it can be restored when tracking is turned on
            anchors.put(compositeNumber, position);
            pendingTargets.put(compositeNumber, new TargetState(position, carHeading));
            return;
        }

        // The first tracked update has no anchor yet, so the new position serves as its own
        // anchor.
        if (anchors.get(compositeNumber) == null) {

            anchors.put(compositeNumber, position);
        }

        int composite = 0;
        try {
            // If the composite id cannot be resolved, the update is dropped and no state changes.
            composite = mapView.getCompositeId(compositeNumber);
        } catch (MapCommandException e) {
            return;
        }

        // get true current car position from map
        Position mapCarPosInMapWindow = fetchPosition();
        if (mapCarPosInMapWindow == null) {
            return;
        }

        // The map's own position is the base only until a camera target has been recorded for this
        // index.
        LatLng mapDefaultLatLng = new LatLng(mapCarPosInMapWindow.getLatitude(), mapCarPosInMapWindow.getLongitude());

        // last camera target, or the current map position if there is none
        LatLng gpsCarPosLatLng = lastPositions.get(compositeNumber) != null ? lastPositions.get(compositeNumber) : mapDefaultLatLng;

        // the next camera position
        LatLng nextPosition = geometry.shiftLatLng(gpsCarPosLatLng, position, anchors.get(compositeNumber));

        if (isRotationMode(compositeNumber)) {
            double previousRotation = getStoredRotation(compositeNumber);
            // Turn from the stored heading to the new one, used to rotate nextPosition about the
            // target.
            double difference = angleDelta(previousRotation, carHeading);
            LatLng deltaPoint = geometry.rotateLatLng(position, nextPosition, difference);
            nextPosition = geometry.shiftLatLng(nextPosition, position, deltaPoint);

            // duration of the camera rotation in milliseconds
            final int ROTATION_WAIT = 1700;

            final float heading = (float) carHeading;

            // start rotating the camera
            final String rotationCommand = MapCameraCommands.setRotationCommandWithTime(heading, ROTATION_WAIT);
            if (listener != null) {
                // The listener hears of the rotation before the command is sent to the map.
                listener.onCameraRotate(heading, ROTATION_WAIT);
            }
            mapView.executeOnComposite(composite, rotationCommand);

            // prepare for rotating again
            rotations.put(compositeNumber, carHeading);
        }

        // now move the camera with the same duration as the rotation
        mapView.moveCameraForComposite(composite, nextPosition.longitude, nextPosition.latitude, 1700);
        // The stored values become the base and anchor for the next update of this index.
        lastPositions.put(compositeNumber, nextPosition);

        anchors.put(compositeNumber, position);
        pendingTargets.put(compositeNumber, new TargetState(position, carHeading));
    }

    private boolean isRotationMode(int position) {
        return modes.get(position) == TrackingMode.BOAT_LOCK_WITH_ROTATION;
    }

    private double getStoredRotation(int compositeNumber) {
        // -1 is the unknown marker set by resetIndex. The current rotation is then read from the
        // map once; if parsing fails, the marker stays and -1 is returned.
        if (rotations.get(compositeNumber) == -1) {
            String rotationRequest = MapCameraCommands.getRotationCommand();
            String response = mapView.executeOnScreen(compositeNumber, rotationRequest);
            try {
                Rotation r = LoganSquare.parse(response, Rotation.class);
                rotations.put(compositeNumber, r.getRotation());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return rotations.get(compositeNumber);
    }

    private void resetIndex(int position) {
        // Entries are overwritten with null and -1.0 rather than removed; getStoredRotation relies
        // on the -1.0 entry being present.
        lastPositions.put(position, null);
        rotations.put(position, -1.0);
        anchors.put(position, null);
        modes.put(position, TrackingMode.NONE);
        pendingTargets.put(position, null);
    }

    public void setSuspended(boolean isSuspended) {
        if (suspended == isSuspended) {
            return;
        }

        // turn off tracking before changing the suspended state
        setMode(TrackingMode.NONE);

        suspended = isSuspended;
    }

    private double angleDelta(double a1, double a2) {
        // Yields the turn from a1 up to a2 modulo 360: a1 350 and a2 10 give diff 340 and return
        // 20; a1 10 and a2 350 give -340 and return 340; equal angles return 0.
        double diff = a1 - a2;
        if (diff > 0) {
            diff = 360.0 - diff;
        } else if (diff < 0) {
            diff = -diff;
        }

        return diff;
    }
}
