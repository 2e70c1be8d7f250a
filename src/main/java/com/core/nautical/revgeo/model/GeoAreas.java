package com.core.nautical.revgeo.model;

/**
 * An area a place lies in, such as its street ("STREET") or city ("CITY"). Gson fills the fields by
 * name.
 */
public class GeoAreas {
    private String areaType;
    private String areaName;

    public String getAreaType() {
        return areaType;
    }

    public String getAreaName() {
        return areaName;
    }
}
