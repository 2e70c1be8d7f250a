/*
 * Plain mutable point with latitude, longitude and speed, used as the coordinate type of GpxTrace.
 * Values are stored exactly as given, with no range checks or unit conversion, and default to
 * zero.
 */
package com.core.nautical.gpx.model;

import com.core.nautical.plotter.create.model.IRecordedPlotterCoord;

public class RecordedCoord implements IRecordedPlotterCoord {

    private double latitude;
    private double longitude;
    private double speed;

    @Override
    public double getLatitude() {
        return latitude;
    }

    @Override
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    @Override
    public double getLongitude() {
        return longitude;
    }

    @Override
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public double getSpeed() {
        return speed;
    }

    @Override
    public void setSpeed(double speed) {
        this.speed = speed;
    }
}
