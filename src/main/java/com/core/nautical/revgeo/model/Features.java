package com.core.nautical.revgeo.model;

import java.util.List;

/**
 * One place found at the position: its name, street number and id, and the areas it lies in.
 * Gson fills the fields by name.
 */
public class Features {
    private String name;
    private String streetNumber;
    private String streetId;
    private List<GeoAreas> geoAreas;

    public String getName() {
        return name;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public String getStreetId() {
        return streetId;
    }

    public List<GeoAreas> getGeoAreas() {
        return geoAreas;
    }
}
