/*
 * Turns a numeric weather code and a day/night flag into a drawable resource id for the forecast
 * icon. Codes are grouped into Range constants, one or more per icon, and getWeatherIcon tests the
 * groups in turn and returns the icon of the first group that holds the code. The groups never
 * overlap, so the order of the tests does not change the result. Any code outside every group gets
 * the clear icon.
 */
package com.core.nautical.weather.model.ui.transformer;

import com.core.nautical.R;

import org.apache.commons.lang3.Range;

public class WeatherIconMap {
    /**
     * Range.is(n) matches n alone, and Range.between(a, b) matches a through b with both ends
     * included, so CLOUDY covers 2 and 3.
     */
    static final Range<Integer> WEATHER_CLEAR = Range.is(1);
    static final Range<Integer> WEATHER_CLOUDY = Range.between(2, 3);
    static final Range<Integer> WEATHER_OVERCAST = Range.is(4);
    static final Range<Integer> WEATHER_RAIN_1 = Range.is(5);
    static final Range<Integer> WEATHER_RAIN_2 = Range.between(9, 10);
    static final Range<Integer> WEATHER_RAIN_3 = Range.between(40, 41);
    static final Range<Integer> WEATHER_RAIN_4 = Range.is(46);
    static final Range<Integer> WEATHER_THUNDER_1 = Range.is(6);
    static final Range<Integer> WEATHER_THUNDER_2 = Range.is(11);
    static final Range<Integer> WEATHER_THUNDER_3 = Range.is(14);
    static final Range<Integer> WEATHER_THUNDER_4 = Range.between(20, 34);
    static final Range<Integer> WEATHER_SLEET_1 = Range.is(7);
    static final Range<Integer> WEATHER_SLEET_2 = Range.is(12);
    static final Range<Integer> WEATHER_SLEET_3 = Range.between(42, 43);
    static final Range<Integer> WEATHER_SLEET_4 = Range.between(47, 48);
    static final Range<Integer> WEATHER_SNOW_1 = Range.is(8);
    static final Range<Integer> WEATHER_SNOW_2 = Range.is(13);
    static final Range<Integer> WEATHER_SNOW_3 = Range.between(44, 45);
    static final Range<Integer> WEATHER_SNOW_4 = Range.between(49, 50);
    static final Range<Integer> WEATHER_FOG = Range.is(15);

    /**
     * Only clear, cloudy and the fallback depend on isDay. For example, code 25 with isDay false
     * misses clear, cloudy, overcast and rain, falls in THUNDER_4 (20 to 34) and returns
     * weather_thunder.
     */
    public static int getWeatherIcon(int weatherNum, boolean isDay) {
        if (WEATHER_CLEAR.contains(weatherNum)) {
            if (isDay) {
                return R.drawable.weather_clear;
            } else {
                return R.drawable.weather_clear_night;
            }
        } else if (WEATHER_CLOUDY.contains(weatherNum)) {
            if (isDay) {
                return R.drawable.weather_cloud;
            } else {
                return R.drawable.weather_cloud_night;
            }
        } else if (WEATHER_OVERCAST.contains(weatherNum)) {
            return R.drawable.weather_overcast;
        } else if (WEATHER_RAIN_1.contains(weatherNum) || WEATHER_RAIN_2.contains(weatherNum)
                || WEATHER_RAIN_3.contains(weatherNum) || WEATHER_RAIN_4.contains(weatherNum)) {
            return R.drawable.weather_rain;
        } else if (WEATHER_THUNDER_1.contains(weatherNum) || WEATHER_THUNDER_2.contains(weatherNum)
                || WEATHER_THUNDER_3.contains(weatherNum) || WEATHER_THUNDER_4.contains(weatherNum)) {
            return R.drawable.weather_thunder;
        } else if (WEATHER_SLEET_1.contains(weatherNum) || WEATHER_SLEET_2.contains(weatherNum)
                || WEATHER_SLEET_3.contains(weatherNum) || WEATHER_SLEET_4.contains(weatherNum)) {
            return R.drawable.weather_sleet;
        } else if (WEATHER_SNOW_1.contains(weatherNum) || WEATHER_SNOW_2.contains(weatherNum)
                || WEATHER_SNOW_3.contains(weatherNum) || WEATHER_SNOW_4.contains(weatherNum)) {
            return R.drawable.weather_snow;
        } else if (WEATHER_FOG.contains(weatherNum)) {
            return R.drawable.weather_fog;
        } else {
            if (isDay) {
                return R.drawable.weather_clear;
            } else {
                return R.drawable.weather_clear_night;
            }
        }
    }
}
