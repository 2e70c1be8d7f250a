/*
 * Token response model: Gson maps the snake_case JSON keys onto the fields, and Realm can persist
 * the object. The expiry is kept as a String, additionalInfo nests a UserProfile, and only the
 * access token, token type and refresh token have getters.
 */
package com.core.nautical.login.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmModel;
import io.realm.annotations.RealmClass;

@RealmClass
public class OAuthToken implements RealmModel {

	@SerializedName("access_token") private String accessToken;
	@SerializedName("token_type") private String tokenType;
	@SerializedName("refresh_token") private String refreshToken;
	@SerializedName("expires_in") private String expiresIn;
	@SerializedName("scope") private String scope;
	@SerializedName("additionalInfo") private UserProfile additionalInfo;

	public String getAccessToken() {
		return accessToken;
	}

	public String getTokenType() {
		return tokenType;
	}

	public String getRefreshToken() {
		return refreshToken;
	}
}
