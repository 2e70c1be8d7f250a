/*
 * Rx mapping function that turns a TimeResponse into a Date, used by TimeClient.
 */
package com.core.nautical.crypt;

import java.util.Date;

import rx.functions.Func1;

final class UnixTimeMapper implements Func1<TimeResponse, Date> {
    public static final UnixTimeMapper INSTANCE = new UnixTimeMapper();

    UnixTimeMapper() {
    }

    // The response carries seconds since the epoch
    public final Date toDate(TimeResponse response) {
        // Seconds become milliseconds, so 1000 maps to 1000000 ms; a null or non-numeric value
        // makes parseLong throw.
        return new Date(Long.parseLong(response.getUnixTime()) * 1000);
    }

    @Override
    public final Date call(TimeResponse obj) {
        return toDate(obj);
    }
}
