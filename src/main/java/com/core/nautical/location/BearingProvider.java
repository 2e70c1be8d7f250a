/*
 * Passes bearing updates and queries straight through to a BearingTracker; the BearingSnapshot
 * given to the constructor is only stored.
 */
package com.core.nautical.location;

import android.location.Location;

public class BearingProvider {

    private final BearingTracker tracker;
    private final BearingSnapshot snapshot;

    public BearingProvider(BearingTracker tracker, BearingSnapshot snapshot) {
        this.tracker = tracker;
        this.snapshot = snapshot;
    }

    /**
     * The tracker ignores fixes whose bearing is near zero.
     */
    public void updateBearing(Location location) {
        this.tracker.updateBearing(location);
    }

    public float getBearing() {
        return this.tracker.getBearing();
    }

    public boolean isBearingFresh() {
        return this.tracker.isBearingFresh();
    }
}
