package com.selvimex.core.android.searchapi.xi.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 *  Builds up and extends a geometry model with a multi coordinates object element.
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GeometryWithMultiLineCoordinates extends Geometry {

    /**
     * Indexed as line set, then point, then X/Y values; any level may be null or shorter than
     * expected in received data.
     */
    private double[][][] coordinates;

    /**
     * Gets the first coordinate with at least two values.
     * 
     * @return first coordinate array with at least two values, or null if none exists.
     */
    @Override
    public double[] getLocationCoordinates() {
        // Scans line sets in order, skipping null sets and points with fewer than two values.
        // Example: [null, [[7.0], [1.0, 2.0, 3.0]]] returns [1.0, 2.0, 3.0]. The array itself is
        // returned, extra values included, and null if none qualifies.
        if (getCoordinates() != null) {
            for (double[][] coords : getCoordinates()) {
                if (coords != null) {
                    for (double[] coord : coords) {
                        if ((coord != null) && (coord.length >= 2)) {
                            return coord;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Get multiple line sets of geometry. Each line set consists of a number of geometry
     * coordinates. Each set of coordinates array values contain two element arrays. Each two array
     * element contains an array of doubles (X, Y).
     * 
     * It is the responsibility of client application to draw lines between the given end points for
     * multi set coordinates.
     * 
     * @return multiple line sets of geometry. Each line set consists of a number of geometry
     *         coordinates. Each set of coordinates array values contain two element arrays. Each
     *         two array element contains an array of doubles (X, Y).
     */
    public double[][][] getCoordinates() {
        return coordinates;
    }
    
    /**
     * Sets multiple line sets of geometry. Each line set consists of a number of geometry
     * coordinates. Each set of coordinates array values contain two element arrays. Each two array
     * element contains an array of doubles (X, Y).
     * 
     * It is the responsibility of client application to draw lines between the given end points for
     * multi set coordinates.
     * 
     * @param coordinates
     *            multiple line sets of geometry.
     */
    public void setCoordinates(double[][][] coordinates) {
        this.coordinates = coordinates;
    }
}
