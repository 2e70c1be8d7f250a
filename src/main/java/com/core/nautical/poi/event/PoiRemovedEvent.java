/*
 * Immutable event holding the id of a removed POI; UserPoiOverlay posts it after a successful
 * delete.
 */
package com.core.nautical.poi.event;

public class PoiRemovedEvent {
    public final String poiId;

    public PoiRemovedEvent(String poiId) {
        this.poiId = poiId;
    }
}
