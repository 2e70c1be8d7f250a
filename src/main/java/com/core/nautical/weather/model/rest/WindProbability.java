package com.core.nautical.weather.model.rest;

/**
 * Probability of the wind forecast. Boxed fields stay null when the attribute is absent,
 * and are then not written back.
 */
public class WindProbability {
    String unit;
    Double value;
}
