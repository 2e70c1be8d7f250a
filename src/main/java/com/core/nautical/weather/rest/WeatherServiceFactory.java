/*
 * Sets up the shared RetrofitService for IWeather, reading the base URL from the weather_host
 * string resource and parsing XML responses with the TikXml converter.
 */
package com.core.nautical.weather.rest;

import com.core.nautical.R;
import com.core.nautical.network.RetrofitService;

import retrofit2.Converter;

public class WeatherServiceFactory extends RetrofitService<IWeather> {

    public WeatherServiceFactory() {
        super(IWeather.class);
    }

    @Override
    protected void init() {
        baseUrl = getString2(R.string.weather_host);
    }

    @Override
    protected Converter.Factory createConverterFactory() {
        return com.tickaroo.tikxml.retrofit.TikXmlConverterFactory.create();
    }
}
