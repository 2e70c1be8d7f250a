/*
 * Retrofit endpoints that exchange an authorization code or a refresh token for an OAuthToken at
 * one token path, passing the values as query parameters.
 */
package com.core.nautical.login.rest;

import com.core.nautical.login.model.OAuthToken;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ILoginService
{
    /**
     * The leading slash makes Retrofit resolve the path from the host root, ignoring any path in
     * the base URL.
     */
    @POST("/frodo/oauth/token")
    Call<OAuthToken> getAccessToken(
            @Query("code") String code, @Query("grant_type") String grantType,
            @Query("redirect_uri") String redirectUrl, @Body Object emptyBody);

    /**
     * grant_type is fixed in the annotation, so callers pass only the client id and the refresh
     * token.
     */
    @POST("/frodo/oauth/token?grant_type=refresh_token")
    Call<OAuthToken> refreshAccessToken(
            @Query("client_id") String clientId, @Query("refresh_token") String refreshToken, @Body Object emptyBody);

    /**
     * The caller sends it with {@link Call#enqueue(Callback)}, which reports the token to its callback.
     */
    @POST("/frodo/oauth/token")
    Call<OAuthToken> getAccessTokenAsync(
            @Query("code") String code, @Query("grant_type") String grantType,
            @Query("redirect_uri") String redirectUrl);
}
