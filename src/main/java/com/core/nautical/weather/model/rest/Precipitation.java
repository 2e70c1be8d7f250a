package com.core.nautical.weather.model.rest;

/**
 * Precipitation over the interval, in mm. Boxed fields stay null when the attribute is absent,
 * and are then not written back.
 */
public class Precipitation {
    String unit;
    Double value;

    public Double getValue() {
        return value;
    }
}
