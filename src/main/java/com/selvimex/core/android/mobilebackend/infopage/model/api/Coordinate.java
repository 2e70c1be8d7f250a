/*
 * One coordinate of an advert's location, read from JSON by Jackson; ignoreUnknown lets the
 * response carry fields not declared here without failing the parse.
 */
package com.selvimex.core.android.mobilebackend.infopage.model.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One coordinate of an advert's location in the infopage API response.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Coordinate {

	private String type;
	private String use;
	/**
	 * These are primitive doubles, so a latitude or longitude missing from the JSON reads as 0.0
	 * rather than null.
	 */
	private double latitude;
	private double longitude;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUse() {
		return use;
	}

	public void setUse(String use) {
		this.use = use;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
