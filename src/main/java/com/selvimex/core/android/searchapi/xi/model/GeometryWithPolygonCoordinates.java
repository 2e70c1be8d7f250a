package com.selvimex.core.android.searchapi.xi.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * Polygon geometry, used within the result lists.
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GeometryWithPolygonCoordinates extends Geometry {

    /**
     * A raw list filled by Jackson's untyped binding, so elements are nested lists whose numbers
     * may be Integer or Double.
     */
    private List coordinates;

    /**
     * Sets coordinates.
     * 
     * @param arrayDouble
     *            coordinates.
     */
    public void setCoordinates(List arrayDouble) {

        this.coordinates = arrayDouble;
    }

    /**
     * Gets coordinates.
     * 
     * @return coordinates.
     */
    public List getCoordinates() {

        return this.coordinates;
    }

    /**
     * Gets location coordinates; the polygon list is not read.
     * 
     * @return Array containing two zero elements (X, Y).
     */
    @Override
    public double[] getLocationCoordinates() {

        // Always a new {0.0, 0.0}, whatever coordinates holds.
        return new double[] {0.0, 0.0};
    }
}
