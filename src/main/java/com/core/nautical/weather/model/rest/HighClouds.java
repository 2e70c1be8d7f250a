package com.core.nautical.weather.model.rest;

/**
 * High cloud cover. Boxed fields stay null when the attribute is absent,
 * and are then not written back.
 */
public class HighClouds {
    String id;
    Double percent;
}
