package com.core.nautical.weather.model.rest;

/**
 * Medium cloud cover. Boxed fields stay null when the attribute is absent,
 * and are then not written back.
 */
public class MediumClouds {
    String id;
    Double percent;
}
