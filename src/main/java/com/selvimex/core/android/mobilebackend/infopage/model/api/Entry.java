package com.selvimex.core.android.mobilebackend.infopage.model.api;

/**
 * An entry of a company structure product: the heading it belongs to and its text.
 */
public class Entry {

	private String headingId;
	private String text;

	public String getHeadingId() {
		return headingId;
	}

	public void setHeadingId(String headingId) {
		this.headingId = headingId;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
