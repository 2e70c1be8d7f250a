package com.selvimex.core.android.searchapi.getapi.model;

/**
 * One street view image near a point: N is its latitude, E its longitude, H its height.
 */
public class StreetViewResponseResult {

	private double n;
	private double e;
	private double h;
	private int heading;
	private String url;

	public double getN() {
		return n;
	}

	public void setN(double n) {
		this.n = n;
	}

	public double getE() {
		return e;
	}

	public void setE(double e) {
		this.e = e;
	}

	public double getH() {
		return h;
	}

	public void setH(double h) {
		this.h = h;
	}

	public int getHeading() {
		return heading;
	}

	public void setHeading(int heading) {
		this.heading = heading;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
