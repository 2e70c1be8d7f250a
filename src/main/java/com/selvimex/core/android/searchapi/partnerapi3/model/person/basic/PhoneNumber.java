package com.selvimex.core.android.searchapi.partnerapi3.model.person.basic;

/**
 * A phone number of a person in a partner API answer.
 */
public class PhoneNumber {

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
}
