package com.core.nautical.map.offline.holder;

/**
 * Immutable wrapper for one boolean exposed as a public field.
 */
public class BooleanHolder {
    public final boolean value;

    public BooleanHolder(final boolean value) {
        this.value = value;
    }
}
