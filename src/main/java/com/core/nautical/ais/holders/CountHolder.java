package com.core.nautical.ais.holders;

/**
 * Immutable wrapper for one int count, set once by the constructor.
 */
public class CountHolder {

    public final int count;

    public CountHolder(int count) {
        this.count = count;
    }
}
