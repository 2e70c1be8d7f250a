/*
 * Keeps AIS ship data loaded for an area somewhat larger than the visible map, and reacts to
 * camera and bounds changes. On a full reload or a qualifying camera move, it computes an expanded
 * box, stores it as loadedBox and passes it to RefreshHandler. The handler waits 300 ms and then
 * either fetches that box through AisService or posts a BoundsHolder for it. The same handler runs
 * a 30-second data refresh and a once-per-second progress tick, which is posted as IndexHolder
 * events. stop() drops every queued message and clears both boxes, so the next camera change goes
 * through a full reload again.
 */
package com.core.nautical.ais.ui;

import android.os.Handler;
import android.os.Message;

import com.core.nautical.R;
import com.core.nautical.NauticalCoreApplication;
import com.core.nautical.ais.holders.BoundsHolder;
import com.core.nautical.ais.holders.IndexHolder;
import com.core.nautical.ais.holders.VisibleHolder;
import com.core.nautical.ais.model.MapBoundingBox;
import com.core.nautical.ais.service.AisService;
import com.core.nautical.ais.callback.MmsiDataSaveTask;
import com.core.nautical.location.listener.CameraListener;
import com.core.nautical.util.MercatorProjection;
import com.selvimex.core.android.CoreApplication;
import com.selvimex.core.android.map.myvr.model.CameraPositionChangeOptions;
import com.google.android.gms.maps.model.LatLng;

import java.lang.ref.WeakReference;

public class BoundingBoxLoader implements CameraListener {

    public static final String TAG = "com.core.nautical.ais.b.i";

    /**
     * Expanded area last scheduled for loading. It is null before the first reload and after
     * stop(), and that null is what sends onCameraChanged down the reload path.
     */
    private MapBoundingBox loadedBox;
    /**
     * The unexpanded box that produced loadedBox.
     */
    private MapBoundingBox requestedBox;
    private MercatorProjection projector;
    private AisService shipClient;

    /**
     * Created with this loader and kept for its whole life; the handler refers back to the loader
     * only weakly.
     */
    private final RefreshHandler refreshHandler = new RefreshHandler(this);


    @Override
    public void onCameraChanged(final CameraPositionChangeOptions request) {
        // This local shadows the field of the same name; the field is set from it only when a
        // reload is actually needed.
        MapBoundingBox requestedBox = new MapBoundingBox(request);
        if (loadedBox == null) {
            reload(requestedBox);
        } else {
            if (needsReload(requestedBox)) {
                // submit the expanded loaded box rather than the visible one
                loadedBox = expandBox(requestedBox);
                this.requestedBox = new MapBoundingBox(requestedBox);
                // Only the debounced load is queued here. Unlike reload(), this path does not
                // restart the refresh cycle and does not ask the service for an immediate refresh.
                // A new box built from loadedBox is queued, not the field itself.
                refreshHandler.scheduleLoad(new MapBoundingBox(loadedBox));
            }
        }
    }

    @Override
    public void onBoundsChanged(final MapBoundingBox bbox) {
        if (bbox == null) {
            return;
        }
        reload(bbox);
    }

    /**
     * Full restart: sets both boxes, restarts the 30 s and 1 s cycles, queues the debounced load
     * and asks the service to refresh right away.
     */
    private void reload(final MapBoundingBox bboxStruct) {
        loadedBox = expandBox(bboxStruct);
        requestedBox = new MapBoundingBox(bboxStruct);

        refreshHandler.restartPolling();
        refreshHandler.scheduleLoad(new MapBoundingBox(loadedBox));
        getShipClient().refresh();
    }

    /**
     * Removes every queued message, cancels service requests and clears both boxes; the lazily
     * created service object is kept for later use.
     */
    public void stop() {
        refreshHandler.stopPolling();

        if (this.shipClient != null) {
            this.shipClient.cancelRequests();
        }
        this.loadedBox = null;
        this.requestedBox = null;
    }

    public void publishBounds() {
        CoreApplication.getEventBus().post(new BoundsHolder(loadedBox));
    }

    public void updateFilter(final int shipType, final MmsiDataSaveTask task) {
        getShipClient().fetchVessel(shipType, task);
    }

    void refreshData() {
        getShipClient().refresh();
    }

    void postProgress(final int tick) {
        CoreApplication.getEventBus().post(new IndexHolder(tick));
    }

    /**
     * Checks whether we have to load new data or whether we still have them loaded
     *
     * A reload is needed when the request is not inside the loaded box or,
     * below zoom 15, when the zoom level changed.
     */
    private boolean needsReload(final MapBoundingBox boundingBox) {
        // A request that reaches outside the loaded box always reloads, whatever the zoom.
        if (loadedBox == null || !loadedBox.contains(boundingBox)) {
            return true;
        }
        // no reload for zoom 15 and above
        if (loadedBox.getZoom() >= 15) {
            return false;
        }
        // Example: loaded at zoom 12 and requested at zoom 13 inside the box gives a difference of
        // 1, so it reloads. Loaded at 16 and requested at 17 returned false on the line above.
        return (boundingBox.getZoom() - loadedBox.getZoom()) != 0;
    }

    /*
     * We always want to fetch a bit more then the currently visible bbox
     */
    private MapBoundingBox expandBox(MapBoundingBox requestedBox) {
        // Padding is computed at zoom 15 at most, but the returned box keeps the request's own
        // zoom. A zoom-18 request is padded as if at zoom 15 and stored with zoom 18.
        final int zoom = Math.min(requestedBox.getZoom(), 15);
        // Pixel padding from a dimension resource. South-west moves by minus this amount and
        // north-east by plus this amount on both axes, so the box grows on every side.
        int bboxLength = NauticalCoreApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.ais_bbox_expand_area);
        LatLng southWestShifted = getProjector().offsetLatLng(requestedBox.getSouthWest(), -bboxLength, -bboxLength, zoom);
        LatLng northEastShifted = getProjector().offsetLatLng(requestedBox.getNorthEast(), bboxLength, bboxLength, zoom);
        return new MapBoundingBox(
                southWestShifted.latitude, northEastShifted.latitude,
                southWestShifted.longitude, northEastShifted.longitude,
                requestedBox.getZoom());
    }

    private MercatorProjection getProjector() {
        if (projector == null) {
            projector = new MercatorProjection();
        }
        return projector;
    }

    private AisService getShipClient() {
        if (shipClient == null) {
            this.shipClient = new AisService();
        }
        return this.shipClient;
    }

    public static class RefreshHandler extends Handler {

        /**
         * If the loader has been collected, handleMessage ignores whatever arrives.
         */
        private final WeakReference<BoundingBoxLoader> ownerRef;
        /**
         * Progress value posted each second; reset to 0 on every 30 s refresh.
         */
        private int tick;

        public RefreshHandler(BoundingBoxLoader owner) {
            this.ownerRef = new WeakReference<>(owner);
        }

        public void scheduleLoad(final MapBoundingBox bbox) {
            // replace any pending load with this bbox, delayed to debounce rapid movement
            removeMessages(13124);
            // Because the previous load is removed first, calls within 300 ms of each other
            // collapse into one load of the last box.
            Message message = new Message();
            message.what = 13124;
            message.obj = bbox;
            sendMessageDelayed(message, 300L);
        }

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            BoundingBoxLoader uwner = ownerRef.get();
            if (uwner == null) {
                return;
            }
            // Message 111 resets the tick, refreshes the data and sends itself again every 30 s.
            if (msg.what == 111) {
                tick = 0;
                uwner.refreshData();
                sendEmptyMessageDelayed(111, 30000L);
            } else if (msg.what == 112) {
                advanceTick();
                uwner.postProgress(tick);
                sendEmptyMessageDelayed(112, 1000L);
            } else if (msg.what == 13124 && msg.obj instanceof MapBoundingBox) {

                // Posted on every debounced load, before choosing either branch below.
                CoreApplication.getEventBus().post(new VisibleHolder(true));

                MapBoundingBox bbox = (MapBoundingBox) msg.obj;
                AisService shipClient = uwner.getShipClient();
                // When isDataAvailable() is false the box is fetched here; otherwise only a
                // BoundsHolder is posted.
                if (!shipClient.isDataAvailable()) {
                    shipClient.fetchByBbox(bbox);
                } else {
                    //propagate the bbox event
                    CoreApplication.getEventBus().post(new BoundsHolder(bbox));
                }
            }
        }

        private void advanceTick() {
            tick++;
            // Wraps after 30: the sequence runs 29, 30, 0, 1, because 30 + 1 = 31 exceeds the
            // limit.
            if (tick > 30) {
                tick = 0;
            }
        }

        public void startPolling() {
            // The first data refresh comes 30 s later, while the first progress tick is sent at
            // once.
            sendEmptyMessageDelayed(111, 30000L);
            sendEmptyMessage(112);
        }

        public void stopPolling() {
            // A null token removes every pending message of this handler, including a queued load
            // (13124).
            removeCallbacksAndMessages(null);
        }

        public void restartPolling() {
            stopPolling();
            startPolling();
        }
    }

}
