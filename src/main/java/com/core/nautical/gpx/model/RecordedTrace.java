/*
 * Read-only view of a recorded trace. It is generic in the point type, so different coordinate
 * classes can back the same contract.
 */
package com.core.nautical.gpx.model;

import com.core.nautical.plotter.create.model.IRecordedPlotterCoord;

import java.util.List;

public interface RecordedTrace<T extends IRecordedPlotterCoord> {

    String getId();

    String getName();

    long getStartTime();

    long getFinishTime();

    long getTimestamp();

    double getMaxSpeed();

    List<T> getPlotterTraceCoords();
}
