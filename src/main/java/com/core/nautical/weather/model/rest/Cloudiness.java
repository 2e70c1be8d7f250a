package com.core.nautical.weather.model.rest;

/**
 * Cloud cover. Boxed fields stay null when the attribute is absent,
 * and are then not written back.
 */
public class Cloudiness {
    String id;
    Double percent;
}
