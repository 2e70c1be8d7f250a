package com.core.nautical.weather.model.rest;

/**
 * Relative humidity. Boxed fields stay null when the attribute is absent,
 * and are then not written back.
 */
public class Humidity {
    String unit;
    Double value;
}
