package com.core.nautical.ais.holders;

/**
 * Immutable wrapper for the id of one clicked AIS ship icon, set once by the constructor.
 */
public class AisShipClickedEvent {

    public final int shipId;

    public AisShipClickedEvent(int shipId) {
        this.shipId = shipId;
    }
}
