package com.core.nautical.weather.model.rest;

/**
 * Air pressure at sea level. Boxed fields stay null when the attribute is absent,
 * and are then not written back.
 */
public class Pressure {
    String id;
    String unit;
    Double value;
}
