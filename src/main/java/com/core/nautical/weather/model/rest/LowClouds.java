package com.core.nautical.weather.model.rest;

/**
 * Low cloud cover. Boxed fields stay null when the attribute is absent,
 * and are then not written back.
 */
public class LowClouds {
    String id;
    Double percent;
}
