package com.core.nautical.map.offline.holder;

/**
 * Immutable wrapper for whether downloads may use cellular data, exposed as a public field.
 */
public class CellularAllowedEvent {
    public final boolean allowed;

    public CellularAllowedEvent(final boolean allowed) {
        this.allowed = allowed;
    }
}
