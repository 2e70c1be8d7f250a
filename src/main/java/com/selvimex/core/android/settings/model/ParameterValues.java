/*
 * Holds five optional strings read from the JSON, four of which share their key names with fields
 * of ParameterNames. All are kept as text, so defaultMaxDistance must be parsed by any caller that
 * needs a number.
 */
package com.selvimex.core.android.settings.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Part of the settings document (see Settings); keys that match no property are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParameterValues {

	private String country;
	private String key;
	private String profile;
	private String version;
	/**
	 * Null when the key is absent; this class applies no fallback of its own.
	 */
	private String defaultMaxDistance;

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getProfile() {
		return profile;
	}

	public void setProfile(String profile) {
		this.profile = profile;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDefaultMaxDistance() {
		return defaultMaxDistance;
	}

	public void setDefaultMaxDistance(String defaultMaxDistance) {
		this.defaultMaxDistance = defaultMaxDistance;
	}
}
