package com.selvimex.core.android.searchapi.partnerapi3.model;

/**
 * The position of an address in a partner API answer.
 */
public class Coordinates {

	private double latitude;
	private double longitude;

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
