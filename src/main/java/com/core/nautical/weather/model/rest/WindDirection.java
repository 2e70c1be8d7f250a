package com.core.nautical.weather.model.rest;

/**
 * Where the wind comes from: degrees and compass name. Boxed fields stay null when the attribute is absent,
 * and are then not written back.
 */
public class WindDirection {
    String id;
    double deg;
    String name;

    public double getDeg() {
        return deg;
    }

    public String getName() {
        return name;
    }
}
