/*
 * Mutable holder of the street-view camera's zoom, position, pitch, yaw and horizontal zoom; each
 * value stays at zero until its setter is called.
 */
package com.selvimex.core.android.map.myvr.model;

/**
 * The street-view camera as its cameraPositionChange callback reports it.
 */
public class StreetViewCameraPositionChangeOptions {

	private double zoom;
	private double latitude;
	private double longitude;
	/**
	 * Pitch and yaw hold whole numbers only, while the zoom values and the position are doubles.
	 */
	private int pitch;
	private int yaw;
	private double horizontalZoom;

	public double getZoom() {
		return zoom;
	}

	public void setZoom(double zoom) {
		this.zoom = zoom;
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

	public int getPitch() {
		return pitch;
	}

	public void setPitch(int pitch) {
		this.pitch = pitch;
	}

	public int getYaw() {
		return yaw;
	}

	public void setYaw(int yaw) {
		this.yaw = yaw;
	}

	public double getHorizontalZoom() {
		return horizontalZoom;
	}

	public void setHorizontalZoom(double horizontalZoom) {
		this.horizontalZoom = horizontalZoom;
	}
}
