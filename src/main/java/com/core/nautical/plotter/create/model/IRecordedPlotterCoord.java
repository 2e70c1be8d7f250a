/*
 * Read and write access to one recorded point: its latitude, its longitude and the speed stored
 * with it.
 */
package com.core.nautical.plotter.create.model;

public interface IRecordedPlotterCoord {

    double getLatitude();

    void setLatitude(double latitude);

    double getLongitude();

    void setLongitude(double longitude);

    double getSpeed();

    void setSpeed(double speed);
}
