/*
 * Immutable holder for a single boolean fixed at construction.
 */
package com.core.nautical.map.offline.holder;

public class BooleanValue {

    private final boolean value;

    public BooleanValue(final boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }
}
