package com.core.nautical.weather.model.rest;

/**
 * Dew point at the point. Boxed fields stay null when the attribute is absent,
 * and are then not written back.
 */
public class DewpointTemperature {
    String id;
    String unit;
    Double value;
}
