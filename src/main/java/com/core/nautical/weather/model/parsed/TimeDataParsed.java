/*
 * Extends a REST Time entry with a ZonedDateTime for its local moment by taking the datatype,
 * from, location and to values from a given Time; TimeDataParsedComparator orders entries by that
 * local moment.
 */
package com.core.nautical.weather.model.parsed;

import com.core.nautical.weather.model.rest.Time;

import org.threeten.bp.ZonedDateTime;

public class TimeDataParsed extends Time {

    private ZonedDateTime mLocalDateTime;

    public ZonedDateTime getLocalDateTime() {
        return mLocalDateTime;
    }

    public void setLocalDateTime(ZonedDateTime localDateTime) {
        mLocalDateTime = localDateTime;
    }

    /**
     * The time argument must not be null, since each of its four values is read from it.
     */
    public TimeDataParsed(Time time, ZonedDateTime localDateTime) {

                datatype = time.getDatatype();
                from = time.getFrom();
                location = time.getLocation();
                to = time.getTo();
        mLocalDateTime = localDateTime;
    }
}
