/*
 * Mutable holder of a company's street, house, post code and post area, filled one field at a time
 * through the setters; any field that is never set stays null.
 */
package com.selvimex.core.android.mobilebackend.infopage.model.api;

/**
 * The postal address of a company in an infopage answer.
 */
public class Address {

	private String streetName;
	private String houseName;
	private String postCode;
	private String postArea;

	public String getStreetName() {
		return streetName;
	}

	public void setStreetName(String streetName) {
		this.streetName = streetName;
	}

	public String getHouseName() {
		return houseName;
	}

	public void setHouseName(String houseName) {
		this.houseName = houseName;
	}

	public String getPostCode() {
		return postCode;
	}

	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}

	public String getPostArea() {
		return postArea;
	}

	public void setPostArea(String postArea) {
		this.postArea = postArea;
	}
}
