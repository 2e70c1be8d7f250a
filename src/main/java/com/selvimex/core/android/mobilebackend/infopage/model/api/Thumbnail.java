package com.selvimex.core.android.mobilebackend.infopage.model.api;

/**
 * A thumbnail of a product attribute in one size type (e.g. normal).
 */
public class Thumbnail {

	private String type;
	private String link;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
