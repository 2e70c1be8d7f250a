/*
 * Holds no state; an instance signals only through its type.
 */
package com.core.nautical.map.tileversion.event;

public class TileVersionChangedEvent {
    public TileVersionChangedEvent() {
    }
}
