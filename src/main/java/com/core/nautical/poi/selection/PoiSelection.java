package com.core.nautical.poi.selection;

import android.location.Location;

/**
 * The chart point the user tapped last: its icon index, its name and where it is.
 */
public class PoiSelection {

    private final int poiId;
    private final String name;
    private final Location location;

    public PoiSelection(int poiId, String name, Location location) {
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
