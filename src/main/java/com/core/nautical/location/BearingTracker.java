/*
 * Keeps the latest nonzero bearing from Location fixes and the wall-clock time it arrived, so
 * callers can tell whether it is recent.
 */
package com.core.nautical.location;

import android.location.Location;

import com.selvimex.core.android.util.FloatUtils;

public class BearingTracker {

    private float bearing = 0;
    private long lastUpdate = 0;


    public void updateBearing(Location location) {
        final float bearing = location.getBearing();
        // Location.getBearing() returns 0 when a fix has no bearing, so near-zero readings leave
        // both the stored value and its timestamp unchanged.
        if (!FloatUtils.isNearZero(bearing)) {
            lastUpdate = System.currentTimeMillis();
            this.bearing = bearing;
        }
    }

    public boolean isBearingFresh() {
        long diff = System.currentTimeMillis() - lastUpdate;
        // Fresh means updated less than 10 s ago. Before any update lastUpdate is 0, so diff is
        // the whole epoch time and the result is false.
        return diff < 10000;
    }

    public float getBearing() {
        return bearing;
    }
}
