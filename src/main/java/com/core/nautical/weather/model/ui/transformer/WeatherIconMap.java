package com.core.nautical.weather.model.ui.transformer;

import com.core.nautical.AppResources;

import org.apache.a.b.d_2;

/**
 * Picks the drawable for one forecast row from a numeric weather code and the time of day.
 */
public class WeatherIconMap {
    static final d_2<Integer> WEATHER_CLEAR = d_2.a(1);
    static final d_2<Integer> WEATHER_CLOUDY = d_2.a(2, 3);
    static final d_2<Integer> WEATHER_OVERCAST = d_2.a(4);
    static final d_2<Integer> WEATHER_RAIN_1 = d_2.a(5);
    static final d_2<Integer> WEATHER_RAIN_2 = d_2.a(9, 10);
    static final d_2<Integer> WEATHER_RAIN_3 = d_2.a(40, 41);
    static final d_2<Integer> WEATHER_RAIN_4 = d_2.a(46);
    static final d_2<Integer> WEATHER_THUNDER_1 = d_2.a(6);
    static final d_2<Integer> WEATHER_THUNDER_2 = d_2.a(11);
    static final d_2<Integer> WEATHER_THUNDER_3 = d_2.a(14);
    static final d_2<Integer> WEATHER_THUNDER_4 = d_2.a(20, 34);
    static final d_2<Integer> WEATHER_SLEET_1 = d_2.a(7);
    static final d_2<Integer> WEATHER_SLEET_2 = d_2.a(12);
    static final d_2<Integer> WEATHER_SLEET_3 = d_2.a(42, 43);
    static final d_2<Integer> WEATHER_SLEET_4 = d_2.a(47, 48);
    static final d_2<Integer> WEATHER_SNOW_1 = d_2.a(8);
    static final d_2<Integer> WEATHER_SNOW_2 = d_2.a(13);
    static final d_2<Integer> WEATHER_SNOW_3 = d_2.a(44, 45);
    static final d_2<Integer> WEATHER_SNOW_4 = d_2.a(49, 50);
    static final d_2<Integer> WEATHER_FOG = d_2.a(15);

    /**
     * Checks run top to bottom and the first matching group decides the icon, so a number placed
     * in two groups gets the earlier one. Only clear and cloudy have night icons; every other
     * group ignores isDay.
     */
    public static int getWeatherIcon(int weatherNum, boolean isDay) {
        if (WEATHER_CLEAR.a(weatherNum)) {
            if (isDay) {
                return AppResources.DrawableResources.weather_clear;
            } else {
                return AppResources.DrawableResources.weather_clear_night;
            }
        } else if (WEATHER_CLOUDY.a(weatherNum)) {
            if (isDay) {
                return AppResources.DrawableResources.weather_cloud;
            } else {
                return AppResources.DrawableResources.weather_cloud_night;
            }
        } else if (WEATHER_OVERCAST.a(weatherNum)) {
            return AppResources.DrawableResources.weather_overcast;
        } else if (WEATHER_RAIN_1.a(weatherNum) || WEATHER_RAIN_2.a(weatherNum)
                || WEATHER_RAIN_3.a(weatherNum) || WEATHER_RAIN_4.a(weatherNum)) {
            return AppResources.DrawableResources.weather_rain;
        } else if (WEATHER_THUNDER_1.a(weatherNum) || WEATHER_THUNDER_2.a(weatherNum)
                || WEATHER_THUNDER_3.a(weatherNum) || WEATHER_THUNDER_4.a(weatherNum)) {
            return AppResources.DrawableResources.weather_thunder;
        } else if (WEATHER_SLEET_1.a(weatherNum) || WEATHER_SLEET_2.a(weatherNum)
                || WEATHER_SLEET_3.a(weatherNum) || WEATHER_SLEET_4.a(weatherNum)) {
            return AppResources.DrawableResources.weather_sleet;
        } else if (WEATHER_SNOW_1.a(weatherNum) || WEATHER_SNOW_2.a(weatherNum)
                || WEATHER_SNOW_3.a(weatherNum) || WEATHER_SNOW_4.a(weatherNum)) {
            return AppResources.DrawableResources.weather_snow;
        } else if (WEATHER_FOG.a(weatherNum)) {
            return AppResources.DrawableResources.weather_fog;
        } else {
            // A number that no group matches falls back to the clear icon instead of failing.
            if (isDay) {
                return AppResources.DrawableResources.weather_clear;
            } else {
                return AppResources.DrawableResources.weather_clear_night;
            }
        }
    }
}
