package com.core.nautical.weather.model.rest;

/**
 * Probability of the temperature forecast. Boxed fields stay null when the attribute is absent,
 * and are then not written back.
 */
public class TemperatureProbability {
    String unit;
    Double value;
}
