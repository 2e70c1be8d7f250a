/*
 * Plain holder that GetAPIRouteLookup fills from the route answer body through
 * JsonMapperProvider's mapper and then hands to GetAPISearchResultWrapper. It is matched by its
 * property names as spelled, such as totalLenght.
 */
package com.selvimex.core.android.searchapi.getapi.model;

/**
 * The answer of a route lookup: duration in seconds, length in metres, lines and instructions.
 */
public class RouteModelHolder {

	/**
	 * Zero until the mapper sets it, so a missing duration reads as 0 rather than failing.
	 */
	private int totalDuration;
	private int totalLenght;
	/**
	 * Stays null when the answer has no geometry, since nothing else sets it.
	 */
	private RouteGeometries routeGeometries;
	/**
	 * Stays null rather than empty when the answer has no instructions, so check it before
	 * iterating.
	 */
	private RouteInstructions[] routeInstructions;

	public int getTotalDuration() {
		return totalDuration;
	}

	public void setTotalDuration(int totalDuration) {
		this.totalDuration = totalDuration;
	}

	public int getTotalLenght() {
		return totalLenght;
	}

	public void setTotalLenght(int totalLenght) {
		this.totalLenght = totalLenght;
	}

	public RouteGeometries getRouteGeometries() {
		return routeGeometries;
	}

	public void setRouteGeometries(RouteGeometries routeGeometries) {
		this.routeGeometries = routeGeometries;
	}

	public RouteInstructions[] getRouteInstructions() {
		return routeInstructions;
	}

	public void setRouteInstructions(RouteInstructions[] routeInstructions) {
		this.routeInstructions = routeInstructions;
	}
}
