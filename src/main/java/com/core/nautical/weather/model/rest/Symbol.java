package com.core.nautical.weather.model.rest;

/**
 * The weather symbol; number picks the icon (WeatherIconMap). Boxed fields stay null when the attribute is absent,
 * and are then not written back.
 */
public class Symbol {
    String id;
    Integer number;

    public Integer getNumber() {
        return number;
    }
}
