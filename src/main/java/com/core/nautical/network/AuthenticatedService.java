/*
 * Extends the Retrofit service base so every request from its client carries an Authorization
 * header built from the login session's token type and access token. When the server answers with
 * an authentication challenge, the OkHttp authenticator marks the cached service stale, asks the
 * session to refresh its token, and retries the failed request with a freshly built header.
 */
package com.core.nautical.network;

import com.core.nautical.login.LoginManager;
import com.core.nautical.login.model.OAuthToken;
import com.core.nautical.network.headers.HeaderInterceptor.HeaderBuilder;

import okhttp3.OkHttpClient;

public abstract class AuthenticatedService<T> extends RetrofitService<T> {

    LoginManager session;

    public AuthenticatedService(Class<T> service, LoginManager session) {
        super(service);
        this.session = session;
    }


    /**
     * The header value is fixed when the client is built, so a refreshed token reaches later
     * requests only after the service is rebuilt.
     */
    @Override
    protected void addHeaders(HeaderBuilder headers) {
        super.addHeaders(headers);
        headers.addHeader("Authorization", buildAuthHeaderValue());
    }

    @Override
    protected void configureClient(OkHttpClient.Builder builder) {
        super.configureClient(builder);
        builder.authenticator((route, response) -> {
            refreshService();
            session.refreshToken();
            return response.request().newBuilder().header("Authorization", buildAuthHeaderValue()).build();
        });
    }

    public void refreshService(){
        writeLock.lock();
        try{
            this.stale = true;
        }finally {
            writeLock.unlock();
        }
    }

    private String buildAuthHeaderValue() {
        OAuthToken token = session.getSession();
        return token.getTokenType() + " " + token.getAccessToken();
    }

}
