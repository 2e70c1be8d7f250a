package com.core.nautical.weather.model.rest;

/**
 * One forecast entry: a point in time (from equals to) or an interval, with the values at the
 * location. Fields are protected so that TimeDataParsed copies them and the type adapter fills them.
 */
public class Time {
    protected String datatype;
    protected String from;
    protected String to;
    protected Location location;

    public String getDatatype() {
        return datatype;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public Location getLocation() {
        return location;
    }
}
