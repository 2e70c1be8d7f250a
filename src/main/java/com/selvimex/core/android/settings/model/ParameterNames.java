/*
 * Holds twelve optional strings that the settings JSON fills with parameter names;
 * InfoPageSettings, PartnerApiSearchMobileBasicSettings and ReviewSettings all share this type.
 * Each field is a name rather than a value, and ParameterValues has same-named fields for four of
 * them. Each settings branch deserializes its own instance, so a field set in one branch stays
 * null in another whose JSON omits it.
 */
package com.selvimex.core.android.settings.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Part of the settings document (see Settings); keys that match no property are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParameterNames {

	/**
	 * country, key, profile and version have same-named fields in ParameterValues, so such a pair
	 * can be read side by side; the other eight fields have no counterpart there.
	 */
	private String country;
	private String key;
	private String profile;
	private String version;
	private String searchWord;
	private String selvimexId;
	private String fromParameter;
	private String toParameter;
	/**
	 * The geo, latitude, longitude and max-distance names are separate keys; among these,
	 * ParameterValues holds only defaultMaxDistance, which is spelled differently.
	 */
	private String geoParameter;
	private String latitudeParameter;
	private String longitudeParameter;
	private String maxDistanceParameter;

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

	public String getSearchWord() {
		return searchWord;
	}

	public void setSearchWord(String searchWord) {
		this.searchWord = searchWord;
	}

	public String getSelvimexId() {
		return selvimexId;
	}

	public void setSelvimexId(String selvimexId) {
		this.selvimexId = selvimexId;
	}

	public String getFromParameter() {
		return fromParameter;
	}

	public void setFromParameter(String fromParameter) {
		this.fromParameter = fromParameter;
	}

	public String getToParameter() {
		return toParameter;
	}

	public void setToParameter(String toParameter) {
		this.toParameter = toParameter;
	}

	public String getGeoParameter() {
		return geoParameter;
	}

	public void setGeoParameter(String geoParameter) {
		this.geoParameter = geoParameter;
	}

	public String getLatitudeParameter() {
		return latitudeParameter;
	}

	public void setLatitudeParameter(String latitudeParameter) {
		this.latitudeParameter = latitudeParameter;
	}

	public String getLongitudeParameter() {
		return longitudeParameter;
	}

	public void setLongitudeParameter(String longitudeParameter) {
		this.longitudeParameter = longitudeParameter;
	}

	public String getMaxDistanceParameter() {
		return maxDistanceParameter;
	}

	public void setMaxDistanceParameter(String maxDistanceParameter) {
		this.maxDistanceParameter = maxDistanceParameter;
	}
}
