/*
 * Contract for a saved plotter trace: its name, full and simplified coordinate strings, total
 * distance, average and maximum speed, and start and total time. It adds setters for timestamp,
 * uuid and a removed flag on top of the shared nautical item. The column constants name the
 * persisted fields for queries.
 */
package com.core.nautical.plotter.create.model;

import com.core.nautical.firebase.model.INauticalItem;

public interface IPlotterTrace extends INauticalItem {

    String COORDS_COLUMN = "coords";
    String SIMPLIFIED_COORDS_COLUMN = "simplifiedCoords";
    String NAME_COLUMN = "name";
    String TOTAL_DISTANCE_COLUMN = "totalDistance";
    String MAX_SPEED_COLUMN = "maximumSpeed";
    String AVG_SPEED_COLUMN = "averageSpeed";
    String START_TIME_COLUMN = "startTime";
    String TOTAL_TIME_COLUMN = "totalTime";

    /**
     * Sentinel value of -1 that a real speed reading can never take.
     */
    double UNKNOWN_SPEED = -1;
    /**
     * PlotterTraceRealm compares stored start times with this threshold: values above
     * 10,000,000,000 are taken as milliseconds, and smaller ones are multiplied by 1000.
     */
    long MIN_TIMESTAMP_MS = 10000000000L;

    double getAverageSpeed();

    void setAverageSpeed(double avgSpeed);

    double getMaximumSpeed();

    void setMaximumSpeed(double maxSpeed);

    String getName();

    void setName(String name);

    String getCoords();

    void setCoords(String coordsDB);

    String getSimplifiedCoords();

    void setSimplifiedCoords(String coordsDB);

    double getTotalDistance();

    void setTotalDistance(double totalDistance);

    long getStartTime();

    void setStartTime(long startTime);

    long getTotalTime();

    void setTotalTime(long totalTime);

    void setTimestamp(long timestamp);

    void setUuid(String id);

    void setRemoved(boolean removed);

}
