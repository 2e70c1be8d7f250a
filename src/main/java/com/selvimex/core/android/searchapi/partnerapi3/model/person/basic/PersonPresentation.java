package com.selvimex.core.android.searchapi.partnerapi3.model.person.basic;

/**
 * The presentation text of a person in a partner API answer.
 */
public class PersonPresentation {

	private String text;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
