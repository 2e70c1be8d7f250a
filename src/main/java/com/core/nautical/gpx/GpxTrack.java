/*
 * Plain mutable holder for one imported track: UUID, name, ordered timed points, a timestamp and a
 * max speed.
 */
package com.core.nautical.gpx;

import java.util.List;

public class GpxTrack {
    private String uuid;
    private String name;
    private List<GpxTrackPoint> points;
    private long timestamp;
    /**
     * Stays 0 unless set; GpxParser sets it only from a positive extension value.
     */
    private double maxSpeed;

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

    public List<GpxTrackPoint> getPoints() {
        return points;
    }

    /**
     * Keeps the caller's list by reference rather than copying it.
     */
    public void setPoints(List<GpxTrackPoint> points) {
        this.points = points;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public double getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(double maxSpeed) {
        this.maxSpeed = maxSpeed;
    }
}
