/*
 * Throttles icon screen-coordinate requests and caches them. isDue reports whether an update may
 * run now, and resolve builds a new request string only when the zoom or key changes.
 */
package com.core.nautical.map;

import com.core.nautical.map.myvr.MyvrIconRequests;

public class ThrottledUpdate {

    private long lastUpdate;
    private String cachedValue;
    private String cachedKey;
    private int cachedZoom;

    private boolean paused;

    public boolean isDue(long time) {
        // Always false while paused. Otherwise it is true only when time exceeds lastUpdate by
        // more than 5; for example, lastUpdate 100 gives false at 105 and true at 106.
        return !paused && time - lastUpdate > 5;
    }

    public void setLastUpdate(final long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public String resolve(final int zoom, final String mmsi, final int contentsLength) {
        if (cachedZoom != zoom || cachedKey == null || !cachedKey.equals(mmsi)) {
            cachedZoom = zoom;
            cachedKey = mmsi;
            cachedValue = MyvrIconRequests.buildIconScreenCoordinateRequestForIndex(zoom, mmsi, contentsLength);
        }
        return cachedValue;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }
}
