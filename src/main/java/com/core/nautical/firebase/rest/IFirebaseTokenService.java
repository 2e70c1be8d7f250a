/*
 * Declares one GET call for the token; the leading slash resolves the path from the host root.
 */
package com.core.nautical.firebase.rest;

import com.core.nautical.firebase.model.FirebaseToken;

import retrofit2.http.GET;

import rx.Observable;

public interface IFirebaseTokenService {

    @GET("/artemis/firebase")
    Observable<FirebaseToken> getFirebaseToken();
}
