package com.core.nautical.ais.holders;

/**
 * Immutable wrapper for one long timestamp, set once by the constructor.
 */
public class TimeHolder {

    public final long timestamp;

    public TimeHolder(long timestamp) {
        this.timestamp = timestamp;
    }
}
