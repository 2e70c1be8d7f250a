package com.core.nautical.poi.model;

import android.location.Location;

import com.selvimex.core.android.map.myvr.model.MapPoint;

/**
 * A user point as the chart and its panels show it. The map's int id is derived from the uuid.
 */
public class UserPOIUI implements MapPoint {

    private final String id;
    private final String name;
    private final Location location;

    public UserPOIUI(String id, String name, Location location) {
        this.id = id;
        this.name = name;
        this.location = location;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public int getIdForMap() {
        return id.hashCode();
    }

    public String getName() {
        return name;
    }

    public Location getLocation() {
        return location;
    }

    @Override
    public double getLongitude() {
        return location.getLongitude();
    }

    @Override
    public double getLatitude() {
        return location.getLatitude();
    }
}
