package com.selvimex.core.android.searchapi.hafas.model.location;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A public-transport stop from the HAFAS location service (coordinates as text).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StopLocation {

    private String id;
    private String name;
    private String lat;
    private String lon;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }
}
