package com.core.nautical.weather.model.rest;

/**
 * Highest temperature over the interval. Boxed fields stay null when the attribute is absent,
 * and are then not written back.
 */
public class MaxTemperature {
    String id;
    String unit;
    Double value;
}
