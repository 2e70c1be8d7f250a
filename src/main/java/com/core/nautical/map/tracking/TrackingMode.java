package com.core.nautical.map.tracking;

/**
 * Various tracking modes
 */
public enum TrackingMode {
    /** Not tracking */
    NONE,

    /** Tracking, locked to the center */
    BOAT_LOCK,

    /** Tracking, locked to the center and rotation locked to heading */
    BOAT_LOCK_WITH_ROTATION
}
