/*
 * Mutable RecordedTrace filled through setters, with RecordedCoord points. Every getter returns
 * exactly what was last set. Unset fields keep Java defaults: null for the id, name and coordinate
 * list, and zero for the three times and the speed.
 */
package com.core.nautical.gpx.model;

import java.util.List;

public class GpxTrace implements RecordedTrace<RecordedCoord> {

    /**
     * traceId and traceName back getId and getName; the name is set through setName.
     */
    private String traceId;
    private String traceName;
    private long startTime;
    private long finishTime;
    /**
     * timestamp is stored separately from startTime and finishTime, and nothing here derives one
     * from the others.
     */
    private long timestamp;
    private double maxSpeed;

    /**
     * The coordinate list is kept by reference, so code sharing it sees each other's changes.
     */
    private List<RecordedCoord> plotterTraceCoords;

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public String getId() {
        return traceId;
    }

    @Override
    public long getStartTime() {
        return startTime;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    @Override
    public long getFinishTime() {
        return finishTime;
    }

    @Override
    public List<RecordedCoord> getPlotterTraceCoords() {
        return plotterTraceCoords;
    }

    public void setPlotterTraceCoords(List<RecordedCoord> plotterTraceCoords) {
        this.plotterTraceCoords = plotterTraceCoords;
    }

    @Override
    public String getName() {
        return traceName;
    }

    public void setName(String name) {
        traceName = name;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }


    @Override
    public double getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(double maxSpeed) {
        this.maxSpeed = maxSpeed;
    }
}
