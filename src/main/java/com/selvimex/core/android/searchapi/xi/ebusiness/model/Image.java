package com.selvimex.core.android.searchapi.xi.ebusiness.model;

/**
 * An image of an offer under a key (its size).
 */
public class Image {

	private String key;
	private String url;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
