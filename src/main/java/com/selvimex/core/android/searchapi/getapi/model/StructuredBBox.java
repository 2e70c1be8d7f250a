/*
 * Bean for a rectangle given by two corners. The setters do no checks, so nothing enforces that
 * the min values are at most the max values.
 */
package com.selvimex.core.android.searchapi.getapi.model;

/**
 * Bounding box of a route: X is longitude, Y latitude.
 */
public class StructuredBBox {

	/**
	 * Defaults to 0 until it is set, as do the other three corners.
	 */
	private double minX;
	private double minY;
	private double maxX;
	private double maxY;

	public double getMinX() {
		return minX;
	}

	public void setMinX(double minX) {
		this.minX = minX;
	}

	public double getMinY() {
		return minY;
	}

	public void setMinY(double minY) {
		this.minY = minY;
	}

	public double getMaxX() {
		return maxX;
	}

	public void setMaxX(double maxX) {
		this.maxX = maxX;
	}

	public double getMaxY() {
		return maxY;
	}

	public void setMaxY(double maxY) {
		this.maxY = maxY;
	}
}
