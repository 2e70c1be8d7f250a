/*
 * Returns weather for a position as an Observable, keyed by a WeatherLocation built from that
 * position. The LruCache is consulted before the WeatherService is called, and the cache is filled
 * as fetched data arrives.
 */
package com.core.nautical.weather.repository;

import com.core.nautical.util.GeoPoint;
import com.core.nautical.util.LruCache;
import com.core.nautical.util.MapPutAction;
import com.core.nautical.weather.model.rest.Weatherdata;
import com.core.nautical.weather.model.ui.WeatherLocation;
import com.core.nautical.weather.rest.WeatherService;

import rx.Observable;

public class WeatherRepository {

    private LruCache<WeatherLocation, Weatherdata> cache;
    private WeatherService api;


    public WeatherRepository(WeatherService api, LruCache<WeatherLocation, Weatherdata> cache) {
        this.api = api;
        this.cache = cache;
    }


    public Observable<Weatherdata> fetchWeather(GeoPoint position) {

        WeatherLocation key = new WeatherLocation(position);

        // Serve the cached request when there is one, otherwise fetch and store it under the key
        Observable<Weatherdata> data = cache.get(key);
        if (data != null) {
            return data;
        }

        // The put runs in doOnNext, so the cache is only filled once the returned Observable is
        // subscribed and emits; a call that is never subscribed, or that fails before emitting,
        // stores nothing.
        return api.fetchWeatherData(position)
                .doOnNext(new MapPutAction<>(cache, key));
    }
}
