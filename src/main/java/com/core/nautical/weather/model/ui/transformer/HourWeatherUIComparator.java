package com.core.nautical.weather.model.ui.transformer;

import com.core.nautical.weather.model.ui.HourWeatherUI;

import java.util.Comparator;

/**
 * Orders one day's rows by their "HH:mm" hour, so that the sunrise and sunset markers land between
 * the forecast rows of their time.
 */
class HourWeatherUIComparator implements Comparator<HourWeatherUI> {

    @Override
    public int compare(HourWeatherUI o1, HourWeatherUI o2) {
        return o1.getHour().compareTo(o2.getHour());
    }
}
