/*
 * Top-level display model for a forecast: the list of day models, in the order the transformer
 * built them.
 */
package com.core.nautical.weather.model.ui;

import java.util.List;

public class WeatherUI {

    private List<DayWeatherUI> mDayWeatherUIs;

    public List<DayWeatherUI> getDayWeatherUIs() {
        return mDayWeatherUIs;
    }

    public void setDayWeatherUIs(List<DayWeatherUI>  dayWeatherUIs) {
        mDayWeatherUIs = dayWeatherUIs;
    }
}
