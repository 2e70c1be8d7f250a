/*
 * Fetches the forecast for a GeoPoint by asking the factory for its Retrofit service and calling
 * IWeather with the point's latitude and longitude.
 */
package com.core.nautical.weather.rest;

import com.core.nautical.util.GeoPoint;
import com.core.nautical.weather.model.rest.Weatherdata;

import rx.Observable;

public class WeatherService {
    private WeatherServiceFactory provider;

    public WeatherService(WeatherServiceFactory provider) {
        this.provider = provider;
    }

    public Observable<Weatherdata> fetchWeatherData(GeoPoint position) {
        // The cast holds because WeatherServiceFactory is built for IWeather.class.
        return ((IWeather) provider.getService())
                .getWeatherData(position.getLatitude(), position.getLongitude());
    }
}
