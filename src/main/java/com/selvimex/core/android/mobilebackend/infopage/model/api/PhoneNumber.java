/*
 * Mutable holder of one phone number of a company, with its type and label; every field stays null
 * until its setter is called.
 */
package com.selvimex.core.android.mobilebackend.infopage.model.api;

/**
 * A phone number of a company in an infopage answer.
 */
public class PhoneNumber {

	private String phoneNumber;
	private String type;
	private String label;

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

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
