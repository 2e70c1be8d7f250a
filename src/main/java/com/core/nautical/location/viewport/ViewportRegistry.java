/*
 * Keeps the latest map bounds and a list of CameraListeners. Each camera update recomputes the
 * bounds and forwards the options to every listener in registration order.
 */
package com.core.nautical.location.viewport;

import com.core.nautical.ais.model.MapBoundingBox;
import com.core.nautical.location.listener.CameraListener;
import com.selvimex.core.android.map.myvr.model.CameraPositionChangeOptions;
import com.selvimex.core.android.util.log.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class ViewportRegistry {

    public static final String TAG = "com.core.nautical.l.c.a";
    private List<CameraListener> listeners = new ArrayList<>();
    private MapBoundingBox bounds;

    public void updateCamera(CameraPositionChangeOptions options) {
        // The bounds are replaced before any listener runs, so getBounds called inside a callback
        // returns the new bounds.
        this.bounds = new MapBoundingBox(options);
        for (CameraListener listener : listeners) {
            listener.onCameraChanged(options);
        }
    }

    public MapBoundingBox getBounds() {
        return bounds;
    }

    public void addListener(CameraListener listener) {
        // A new listener is first handed the current bounds, which are null until updateCamera has
        // run. A listener already present by equals is logged and not added again.
        if (!listeners.contains(listener)) {
            listener.onBoundsChanged(bounds);
            listeners.add(listener);
        } else {
            DebugLog.logError(TAG, "Trying to register same listener");
        }
    }

    public void removeListener(CameraListener listener) {
        listeners.remove(listener);
    }

}
