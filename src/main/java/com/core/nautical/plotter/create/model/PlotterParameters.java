/*
 * Plain mutable holder for values describing a plotted route: distance, average and maximum speed,
 * start location, full and simplified coordinate strings, and a bounding box. It has no
 * persistence, validation or derived logic. Numeric fields stay 0 and strings stay null until a
 * setter is called, so readers must allow for unset values.
 */
package com.core.nautical.plotter.create.model;

public class PlotterParameters {

    private double plotterDistance;
    private double averageSpeed;
    private double maximumSpeed;
    private String startLocation;
    private String coords;
    private String simplifiedCoords;
    private String boundingBox;

    /**
     * Empty constructor; fields are filled only through the setters, in any order, since no field
     * depends on another.
     */
    public PlotterParameters() {
    }

    public double getPlotterDistance() {
        return plotterDistance;
    }

    public void setPlotterDistance(double plotterDistance) {
        this.plotterDistance = plotterDistance;
    }

    public double getAverageSpeed() {
        return averageSpeed;
    }

    public void setAverageSpeed(double averageSpeed) {
        this.averageSpeed = averageSpeed;
    }

    public double getMaximumSpeed() {
        return maximumSpeed;
    }

    public void setMaximumSpeed(double maximumSpeed) {
        this.maximumSpeed = maximumSpeed;
    }

    public String getStartLocation() {
        return startLocation;
    }

    public void setStartLocation(String startLocation) {
        this.startLocation = startLocation;
    }

    public String getCoords() {
        return coords;
    }

    public void setCoords(String coords) {
        this.coords = coords;
    }

    public String getSimplifiedCoords() {
        return simplifiedCoords;
    }

    public void setSimplifiedCoords(String simplifiedCoords) {
        this.simplifiedCoords = simplifiedCoords;
    }

    public String getBoundingBox() {
        return boundingBox;
    }

    public void setBoundingBox(String boundingBox) {
        this.boundingBox = boundingBox;
    }
}
