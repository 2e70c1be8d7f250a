package com.selvimex.core.android.searchapi.xi.model;

/**
 * A point of a place hit, as {longitude, latitude}.
 */
public class MapPoint {

	private double[] coordinates;

	public double[] getCoordinates() {
		return coordinates;
	}

	public void setCoordinates(double[] coordinates) {
		this.coordinates = coordinates;
	}
}
