/*
 * Builds the OAuth authorize URI from the client's login URL with response type "code" and scope
 * "all". LoginManager later reads the code query parameter of the redirect.
 */
package com.core.nautical.login;

import android.net.Uri;

import com.core.nautical.login.model.AuthorizationUrl;
import com.core.nautical.login.rest.AuthRestClient;

public class AuthorizeUrlBuilder {

    public static Uri buildAuthorizeUri(String redirect, AuthRestClient authService) {
        AuthorizationUrl.Builder authorizeUrlBuilder = new AuthorizationUrl.Builder(authService.getLoginUrl());
        authorizeUrlBuilder.setClientId(authService.refreshService()).setResponseType("code").setScope("all");
        authorizeUrlBuilder.setRedirectUri(redirect);
        return authorizeUrlBuilder.build().getUri();
    }
}
