package com.selvimex.core.android.searchapi.partnerapi3.model.person.basic;

/**
 * An electronic alias (e-mail, web address ...) of a person: its type and value.
 */
public class Ealias {

	private String type;
	private String data;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
