package com.core.nautical.ais.holders;

/**
 * Immutable wrapper for one int MMSI, set once by the constructor.
 */
public class MmsiHolder {

    public final int mmsi;

    public MmsiHolder(int mmsi) {
        this.mmsi = mmsi;
    }
}
