package com.core.nautical.weather.model.rest;

/**
 * Probability of the weather symbol. Boxed fields stay null when the attribute is absent,
 * and are then not written back.
 */
public class SymbolProbability {
    String unit;
    Double value;
}
