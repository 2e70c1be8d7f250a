package com.core.nautical.weather.model.parsed;

import com.core.nautical.weather.model.rest.Time;

import org.b.a.p;

public class TimeDataParsed extends Time {

    private p mLocalDateTime;

    public p getLocalDateTime() {
        return mLocalDateTime;
    }

    public void setLocalDateTime(p localDateTime) {
        mLocalDateTime = localDateTime;
    }

    /**
     * Copies datatype, from, location and to from time, which must not be null.
     */
    public TimeDataParsed(Time time, p localDateTime) {

                datatype = time.getDatatype();
                from = time.getFrom();
                location = time.getLocation();
                to = time.getTo();
        mLocalDateTime = localDateTime;
    }
}
