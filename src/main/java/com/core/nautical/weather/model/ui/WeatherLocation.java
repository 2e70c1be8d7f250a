/*
 * Pairs a geographic point with the moment its weather was taken, stamped at construction. Two
 * instances count as equal when they hold equal points and their times are under 30 minutes apart.
 */
package com.core.nautical.weather.model.ui;

import com.core.nautical.util.GeoPoint;

import org.apache.commons.lang3.builder.HashCodeBuilder;

public class WeatherLocation {

    /**
     * 30 minutes, which is 1,800,000 ms.
     */
    static final long MAX_TIME_DIFF_IN_MS = 30L * 60 * 1000;

    private GeoPoint mLocationUI;

    private long mWeatherTime;

    public WeatherLocation(GeoPoint locationUI) {
        mLocationUI = locationUI;
        mWeatherTime = System.currentTimeMillis();
    }

    public GeoPoint getLocationUI() {
        return mLocationUI;
    }

    public void setLocationUI(GeoPoint locationUI) {
        mLocationUI = locationUI;
    }

    public long getWeatherTime() {
        return mWeatherTime;
    }

    public void setWeatherTime(long weatherTime) {
        mWeatherTime = weatherTime;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (!(o instanceof WeatherLocation)) {
            return false;
        }
        WeatherLocation that = (WeatherLocation) o;
        if (!this.mLocationUI.equals(that.getLocationUI())) {
            return false;
        }
        // The bound is strict, so times 29 minutes apart compare equal and times exactly 30
        // minutes apart do not.
        return Math.abs(this.mWeatherTime - that.getWeatherTime()) < MAX_TIME_DIFF_IN_MS;
    }

    @Override
    public int hashCode() {
        // The time is left out of the hash, so any two instances that compare equal within the
        // 30-minute window still hash alike.
        HashCodeBuilder builder = new HashCodeBuilder();
        builder.append(mLocationUI.getLatitude())
               .append(mLocationUI.getLongitude())
               .append(mLocationUI);
        return builder.toHashCode();
    }
}
