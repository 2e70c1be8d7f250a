package com.selvimex.core.android.mobilebackend.infopage.model.api;

/**
 * A coordinate of a company in an infopage answer: its type and use, and its position.
 */
public class Coordinate {

	private String type;
	private String use;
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
