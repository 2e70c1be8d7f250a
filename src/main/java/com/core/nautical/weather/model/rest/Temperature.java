package com.core.nautical.weather.model.rest;

/**
 * The air temperature at the point, in the unit given (celsius). Boxed fields stay null when the attribute is absent,
 * and are then not written back.
 */
public class Temperature {
    String id;
    String unit;
    Double value;

    public Double getValue() {
        return value;
    }
}
