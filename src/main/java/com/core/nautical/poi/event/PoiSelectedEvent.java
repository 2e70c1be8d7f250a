package com.core.nautical.poi.event;

import android.location.Location;

/**
 * A point on the chart was tapped: its icon index, its name and where it is.
 */
public class PoiSelectedEvent {
    private final int poiId;
    private final String name;
    private final Location location;

    public PoiSelectedEvent(int poiId, String name, Location location) {
        this.poiId = poiId;
        this.name = name;
        this.location = location;
    }

    public int getPoiId() {
        return poiId;
    }

    public String getName() {
        return name;
    }

    public Location getLocation() {
        return location;
    }
}
