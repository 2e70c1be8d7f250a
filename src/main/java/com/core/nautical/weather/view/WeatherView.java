/*
 * Contract the weather screen implements on top of Listener: it shows weather and address data and
 * shows or hides a progress indicator.
 */
package com.core.nautical.weather.view;

import com.core.nautical.util.Listener;
import com.core.nautical.weather.model.ui.AddressUI;
import com.core.nautical.weather.model.ui.WeatherUI;

public interface WeatherView extends Listener {

    void showWeather(WeatherUI weather);

    void showAddress(AddressUI address);

    void showProgress();

    void hideProgress();
}
