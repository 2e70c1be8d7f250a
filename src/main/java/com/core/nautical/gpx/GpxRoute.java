/*
 * Plain mutable holder for one imported route: a UUID string, a name, ordered LatLng points and a
 * timestamp.
 */
package com.core.nautical.gpx;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class GpxRoute {
    private String uuid;
    private String name;
    private List<LatLng> points;
    private long timestamp;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through.
     */
    public void setPoints(List<LatLng> points) {
        this.points = points;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
