package com.selvimex.core.android.searchapi.hafas.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A stop or address of a public-transport trip leg, as the HAFAS trip answer gives it (coordinates as text).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Place {

    private String id;
    private String apiId;
    private String name;
    private String lat;
    private String lon;
    private String date;
    private String time;
    private boolean origin;

    public String getId() {
        return id;
    }

    public String getApiId() {
        return apiId;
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

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public boolean isOrigin() {
        return origin;
    }
}
