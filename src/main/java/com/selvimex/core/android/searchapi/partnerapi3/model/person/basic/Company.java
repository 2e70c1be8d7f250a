package com.selvimex.core.android.searchapi.partnerapi3.model.person.basic;

/**
 * The company a person works at, in a partner API answer.
 */
public class Company {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
