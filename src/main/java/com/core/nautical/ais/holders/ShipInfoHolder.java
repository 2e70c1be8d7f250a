package com.core.nautical.ais.holders;

/**
 * Immutable wrapper for one ship MMSI, set once by the constructor.
 */
public class ShipInfoHolder {

    public final long mmsi;

    public ShipInfoHolder(long mmsi) {
        this.mmsi = mmsi;
    }
}
