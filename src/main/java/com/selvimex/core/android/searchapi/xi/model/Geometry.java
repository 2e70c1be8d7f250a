package com.selvimex.core.android.searchapi.xi.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The geometry of a feature: for a point, its coordinates as {longitude, latitude}.
 */
public class Geometry {

    private String type;

    @JsonProperty("coordinates")
    private double[] locationCoordinates;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public double[] getLocationCoordinates() {
        return locationCoordinates;
    }

    public void setLocationCoordinates(double[] locationCoordinates) {
        this.locationCoordinates = locationCoordinates;
    }
}
