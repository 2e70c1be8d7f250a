package com.core.nautical.ais.holders;

/**
 * Immutable wrapper for one int size, set once by the constructor.
 */
public class SizeHolder {

    public final int size;

    public SizeHolder(int size) {
        this.size = size;
    }
}
