package com.core.nautical.weather.model.rest;

/**
 * Wind speed in metres per second and on the Beaufort scale. Boxed fields stay null when the attribute is absent,
 * and are then not written back.
 */
public class WindSpeed {
    String id;
    Double mps;
    Integer beaufort;
    String name;

    public Double getMps() {
        return mps;
    }

    public Integer getBeaufort() {
        return beaufort;
    }
}
