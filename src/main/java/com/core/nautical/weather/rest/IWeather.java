/*
 * Retrofit interface with one GET call on the forecast path that sends lat and lon as query
 * parameters and emits the parsed Weatherdata through an RxJava Observable.
 */
package com.core.nautical.weather.rest;

import com.core.nautical.weather.model.rest.Weatherdata;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface IWeather {

    @GET("weatherapi/locationforecastlts/1.3/?")
    Observable<Weatherdata> getWeatherData(@Query("lat") double lat, @Query("lon") double lon);
}
