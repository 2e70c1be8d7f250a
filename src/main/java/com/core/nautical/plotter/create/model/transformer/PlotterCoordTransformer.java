package com.core.nautical.plotter.create.model.transformer;

import android.location.Location;

import com.core.nautical.plotter.create.model.PlotterTraceCoord;

/**
 * Turns a location fix into a trace point: position and the fix's speed in metres per second.
 */
public class PlotterCoordTransformer {

    public PlotterTraceCoord transform(Location location) {
        PlotterTraceCoord coord = new PlotterTraceCoord();
        coord.setLatitude(location.getLatitude());
        coord.setLongitude(location.getLongitude());
        coord.setSpeed(location.getSpeed());
        return coord;
    }
}
