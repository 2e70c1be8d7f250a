/*
 * Place from geocoding, holding address parts and two coordinates. getWaypoint turns the main
 * coordinate into a RouteWaypoint. As a Listing it uses its id as the selvimex id and hash source,
 * and has no phone number.
 */
package com.selvimex.core.android.searchapi.getapi.model;

import com.selvimex.core.android.searchapi.Listing;

/**
 * A place found by (reverse) geocoding: its address and its coordinates.
 */
public class Location implements Listing {

	private String id;
	private String roadname;
	private String housenumber;
	private String zip;
	private String postarea;
	private String municipality;
	private String city;
	private MapCoordinate coordinate;
	private MapCoordinate accessRoadCoordinate;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRoadname() {
		return roadname;
	}

	public void setRoadname(String roadname) {
		this.roadname = roadname;
	}

	public String getHousenumber() {
		return housenumber;
	}

	public void setHousenumber(String housenumber) {
		this.housenumber = housenumber;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public String getPostarea() {
		return postarea;
	}

	public void setPostarea(String postarea) {
		this.postarea = postarea;
	}

	public String getMunicipality() {
		return municipality;
	}

	public void setMunicipality(String municipality) {
		this.municipality = municipality;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public MapCoordinate getCoordinate() {
		return coordinate;
	}

	public void setCoordinate(MapCoordinate coordinate) {
		this.coordinate = coordinate;
	}

	public MapCoordinate getAccessRoadCoordinate() {
		return accessRoadCoordinate;
	}

	public void setAccessRoadCoordinate(MapCoordinate accessRoadCoordinate) {
		this.accessRoadCoordinate = accessRoadCoordinate;
	}

	/**
	 * The point of this place as a route waypoint, null when it has no coordinate.
	 */
	public RouteWaypoint getWaypoint() {
		// Each of the three parts must be present. If any is missing, the place gives no waypoint
		// rather than throwing.
		if (coordinate == null || coordinate.getX() == null || coordinate.getY() == null) {
			return null;
		}
		// X is passed first and Y second, so "10.75" and "59.91" give RouteWaypoint(10.75, 59.91).
		// Text that is not a number makes parseDouble throw NumberFormatException.
		return new RouteWaypoint(Double.parseDouble(coordinate.getX()), Double.parseDouble(coordinate.getY()));
	}

	@Override
	public String getPrimaryTelephoneNumber() {
		// Places carry no phone number, so this is always null.
		return null;
	}

	@Override
	public int getHashCodeFromId() {
		// A null id hashes to 0, and equal ids give equal hashes.
		return id == null ? 0 : id.hashCode();
	}

	@Override
	public String getSelvimexId() {
		// The place id also serves as the Listing's selvimex id.
		return id;
	}
}
