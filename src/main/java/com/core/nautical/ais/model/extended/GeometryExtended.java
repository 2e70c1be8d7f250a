package com.core.nautical.ais.model.extended;

import java.util.List;

/**
 * GeoJSON geometry of a vessel in the detailed answer: a point as [longitude, latitude].
 */
public class GeometryExtended {

    private List<Double> coordinates;
    private String type;

    public List<Double> getCoordinates() {
        return coordinates;
    }

    public String getType() {
        return type;
    }
}
