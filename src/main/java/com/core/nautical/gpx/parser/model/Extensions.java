package com.core.nautical.gpx.parser.model;

public class Extensions {
	/**
	 * Stays 0.0 when the maxSpeed element is absent from the XML.
	 */
	double maxSpeed;

	/**
	 * Maximum speed value of the plotter trace.
	 */
	public double getMaxSpeed() {
		return maxSpeed;
	}

	/**
	 * Set maximum speed of the plotter trace.
	 */
	public void setMaxSpeed(double maxSpeed) {
		this.maxSpeed = maxSpeed;
	}
}
