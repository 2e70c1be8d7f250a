/*
 * Holds one address of an XI feature: its text parts, a Geometry carrying the point, and the typed
 * phone numbers at that address.
 */
package com.selvimex.core.android.searchapi.xi.model;

/**
 * An address of an XI feature: label (street line), postcode, area, its point and its phone numbers.
 */
public class Address {

	private String label;
	private String postcode;
	private String area;
	/**
	 * Null until set; to reach the point, call getGeometry().getLocationCoordinates() and check
	 * each step for null.
	 */
	private Geometry geometry;
	/**
	 * An array that may be null or empty; each entry carries a number and its type.
	 */
	private PhoneNumberExtended[] phoneNumbersExtended;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getPostcode() {
		return postcode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public Geometry getGeometry() {
		return geometry;
	}

	public void setGeometry(Geometry geometry) {
		this.geometry = geometry;
	}

	public PhoneNumberExtended[] getPhoneNumbersExtended() {
		return phoneNumbersExtended;
	}

	public void setPhoneNumbersExtended(PhoneNumberExtended[] phoneNumbersExtended) {
		this.phoneNumbersExtended = phoneNumbersExtended;
	}
}
