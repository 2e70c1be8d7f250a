/*
 * Immutable holder for an OAuth authorization URI, assembled from a base URL and four query values
 * through the nested Builder. The builder takes its values in any order. Then build passes them to
 * the private constructor, which copies them and builds the Uri once, so getUri returns the same
 * object on every call.
 */
package com.core.nautical.login.model;

import android.net.Uri;

public class AuthorizationUrl
{
    private final Uri url;
    private final String clientId;
    private final String scope;
    private final String responseType;
    private final String redirectUri;
    private final String baseUrl;

    private AuthorizationUrl(Builder builder)
    {
        this.baseUrl = builder.baseUrl;
        this.clientId = builder.clientId;
        this.responseType = builder.responseType;
        this.scope = builder.scope;
        this.redirectUri = builder.redirectUri;
        // This must run after the fields are assigned, because buildUri reads them.
        this.url = buildUri();
    }

    public Uri getUri() {
        return url;
    }

    private Uri buildUri()
    {
        // Parameters are added after any query already in the base URL, always in the order
        // client_id, scope, response_type, redirect_uri. appendQueryParameter percent-encodes each
        // value, so a redirect value of a:b becomes a%3Ab.
        Uri.Builder b = Uri.parse(baseUrl).buildUpon();
        b.appendQueryParameter("client_id", clientId);
        b.appendQueryParameter("scope", scope);
        b.appendQueryParameter("response_type", responseType);
        b.appendQueryParameter("redirect_uri", redirectUri);
        return b.build();
    }

    public final static class Builder
    {
        private String baseUrl;
        private String clientId;
        private String responseType;
        private String scope;
        private String redirectUri;

        public Builder(String baseUrl)
        {
            this.baseUrl = baseUrl;
        }

        public Builder setClientId(String clientId)
        {
            this.clientId = clientId;
            return this;
        }

        public Builder setResponseType(String responseType)
        {
            this.responseType = responseType;
            return this;
        }

        public Builder setScope(String scope)
        {
            this.scope = scope;
            return this;
        }

        public Builder setRedirectUri(String redirectUri)
        {
            this.redirectUri = redirectUri;
            return this;
        }

        public AuthorizationUrl build()
        {
            return new AuthorizationUrl(this);
        }
    }
}
