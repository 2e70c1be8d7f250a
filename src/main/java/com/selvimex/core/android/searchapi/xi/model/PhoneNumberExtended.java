package com.selvimex.core.android.searchapi.xi.model;

/**
 * A phone number of an XI feature with its type (e.g. mobile, fixed).
 */
public class PhoneNumberExtended {

	private String phoneNumber;
	private String type;

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * The number itself; same as getPhoneNumber().
	 */
	public String getNumber() {
		return phoneNumber;
	}
}
