/*
 * Holds a person's first name, last name and title, each set through its setter and null until
 * then.
 */
package com.selvimex.core.android.searchapi.partnerapi3.model.person.basic;

/**
 * Name and title of a person in a partner API answer.
 */
public class PersonInfo {

	private String firstName;
	private String lastName;
	private String title;

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
