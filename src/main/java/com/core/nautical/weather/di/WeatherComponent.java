/*
 * Declares the injector for WeatherFragment and a builder that takes a WeatherModule before
 * build().
 */
package com.core.nautical.weather.di;

import com.core.nautical.weather.view.WeatherFragment;

public interface WeatherComponent {
    void inject(WeatherFragment weatherFragment);

    interface Builder{
        WeatherComponent build();
        Builder module(WeatherModule weatherModule);
    }
}
