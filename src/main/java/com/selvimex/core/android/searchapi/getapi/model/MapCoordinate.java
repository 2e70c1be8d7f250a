package com.selvimex.core.android.searchapi.getapi.model;

/**
 * A coordinate as the API writes it: X is longitude, Y latitude, both as text.
 */
public class MapCoordinate {

	private String x;
	private String y;

	public String getX() {
		return x;
	}

	public void setX(String x) {
		this.x = x;
	}

	public String getY() {
		return y;
	}

	public void setY(String y) {
		this.y = y;
	}
}
