/*
 * Stores sunrise and sunset as immutable ZonedDateTime values in the system default zone,
 * converted once from epoch values when constructed, and returns them as zoned times, as
 * millisecond counts or as a day of the year.
 */
package com.core.nautical.weather.model.parsed;

import org.threeten.bp.Instant;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;

public class SunriseSunsetTime {

    private final ZonedDateTime mSunriseTime;
    private final ZonedDateTime mSunsetTime;


    public SunriseSunsetTime(long sunriseSeconds, long sunsetSeconds) {

        mSunriseTime = Instant.ofEpochMilli(sunriseSeconds).atZone(ZoneId.systemDefault());
        mSunsetTime = Instant.ofEpochMilli(sunsetSeconds).atZone(ZoneId.systemDefault());
    }

    public long getSunriseTimeMs() {
        // The value from toEpochSecond() is scaled by 1000, so 5 becomes 5000.
        return mSunriseTime.toEpochSecond() * 1000L;
    }

    public long getSunsetTimeMs() {
        return mSunsetTime.toEpochSecond() * 1000L;
    }

    /**
     * Taken from the sunrise in the system default zone, so near midnight it can differ from the
     * UTC day.
     */
    public int getDayOfYear() {
        return mSunriseTime.getDayOfYear();
    }

    public ZonedDateTime getSunriseTime() {
        return mSunriseTime;
    }

    public ZonedDateTime getSunsetTime() {
        return mSunsetTime;
    }

}
