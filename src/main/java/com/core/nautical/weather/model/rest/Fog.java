package com.core.nautical.weather.model.rest;

/**
 * Fog cover. Boxed fields stay null when the attribute is absent,
 * and are then not written back.
 */
public class Fog {
    String id;
    Double percent;
}
