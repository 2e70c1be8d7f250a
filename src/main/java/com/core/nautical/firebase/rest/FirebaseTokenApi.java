/*
 * Authenticated service for IFirebaseTokenService whose base URL is set in init, which the
 * constructor calls after super. It uses the test host when offlineMode is set and the regular
 * token host otherwise.
 */
package com.core.nautical.firebase.rest;

import com.core.nautical.R;
import com.core.nautical.login.LoginManager;
import com.core.nautical.network.AuthenticatedService;

public class FirebaseTokenApi extends AuthenticatedService<IFirebaseTokenService> {

    public FirebaseTokenApi(LoginManager loginManager) {
        super(IFirebaseTokenService.class, loginManager);
        init();
    }

    @Override
    protected void init() {
        baseUrl = getString2(offlineMode ? R.string.firebase_token_host_test : R.string.firebase_token_host);
    }
}
