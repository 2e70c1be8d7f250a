/*
 * Retrofit interface that fetches the current time for the Europe/Stockholm zone as an Rx
 * Observable.
 */
package com.core.nautical.crypt;

import retrofit2.http.GET;

import rx.Observable;

public interface IRemoteTimeService {
    @GET("timezone/Europe/Stockholm")
    Observable<TimeResponse> getTime();
}
