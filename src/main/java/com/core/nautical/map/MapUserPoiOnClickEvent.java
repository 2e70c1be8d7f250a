package com.core.nautical.map;

/**
 * A user point's icon on the chart was tapped; poiId is the point's uuid.
 */
public class MapUserPoiOnClickEvent {

    public final String poiId;

    public MapUserPoiOnClickEvent(String poiId) {
        this.poiId = poiId;
    }
}
