package com.core.nautical.weather.model.parsed;

import org.b.a.e_2;
import org.b.a.m;
import org.b.a.p;

public class SunriseSunsetTime {

    private final p mSunriseTime;
    private final p mSunsetTime;


    public SunriseSunsetTime(long sunriseSeconds, long sunsetSeconds) {

        mSunriseTime = e_2.b(sunriseSeconds).a(m.a());
        mSunsetTime = e_2.b(sunsetSeconds).a(m.a());
    }

    public long getSunriseTimeMs() {
        // The value from l() is scaled by 1000, so 5 becomes 5000.
        return mSunriseTime.l() * 1000L;
    }

    public long getSunsetTimeMs() {
        return mSunsetTime.l() * 1000L;
    }

    /**
     * Day of year comes from the sunrise time only.
     */
    public int getDayOfYear() {
        return mSunriseTime.c();
    }

    public p getSunriseTime() {
        return mSunriseTime;
    }

    public p getSunsetTime() {
        return mSunsetTime;
    }

}
