/*
 * Thin wrapper over FirebaseTokenApi that returns the token Observable and lets callers have the
 * API rebuild its service through refreshHost.
 */
package com.core.nautical.firebase.rest;

import com.core.nautical.firebase.model.FirebaseToken;

import rx.Observable;

public class FirebaseTokenRepository {

    private FirebaseTokenApi service;

    public FirebaseTokenRepository(FirebaseTokenApi service) {
        this.service = service;
    }

    public Observable<FirebaseToken> getFirebaseToken() {
        return service.getService().getFirebaseToken();
    }

    public void refreshHost() {
        service.refreshService();
    }
}
