/*
 * Retrofit interface for the reverse-geocode endpoint; each call asks for a page size of one and
 * returns an RxJava observable.
 */
package com.core.nautical.revgeo.rest;

import com.core.nautical.revgeo.model.RevGeocodeResponse;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

import rx.Observable;

public interface IRevGeoCode {

    @GET("/search/geo/reverseGeocode.json?pageSize=1&geoTypes=ADDRESS,ROAD,PLACE,MATRIKKEL_ADDRESS")
    public Observable<RevGeocodeResponse> search(
            @Query("point") String point,
            @Query("distance") int distanceMax,
            @Query("country") String market);
    
    
    /**
     * This overload fixes the countries, a distance of 5000 and the result types in the query
     * string and sends a fixed User-Agent, leaving only the point to the caller.
     */
    @GET("/search/geo/reverseGeocode.json?country=se,dk,no,pl&distance=5000&pageSize=1&geoTypes=ADDRESS,ROAD,PLACE,MATRIKKEL_ADDRESS")
    @Headers("User-Agent:myvr-android-http")
    public Observable<RevGeocodeResponse> search(@Query("point") String point);
}
