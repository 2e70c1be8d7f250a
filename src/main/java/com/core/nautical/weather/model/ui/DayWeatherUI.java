/*
 * Holds one calendar day of forecast for display: a heading name and that day's hourly entries,
 * both filled in by the weather transformer.
 */
package com.core.nautical.weather.model.ui;

import java.util.List;

public class DayWeatherUI {

    /**
     * Stays null until set; the transformer sorts this list before assigning it, and sunrise and
     * sunset markers are mixed in with forecast hours.
     */
    private List<HourWeatherUI> mHourWeatherUIList;

    private String mName;

    public List<HourWeatherUI> getHourWeatherUIList() {
        return mHourWeatherUIList;
    }

    public void setHourWeatherUIList(List<HourWeatherUI> hourWeatherUIList) {
        mHourWeatherUIList = hourWeatherUIList;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }
}
