package com.selvimex.core.android.mobilebackend.infopage.model.api;

/**
 * A link of a product attribute in one format (e.g. mp4).
 */
public class Urls {

	private String format;
	private String link;

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
