package com.selvimex.core.android.searchapi.xi.model;

/**
 * An image of a product ad under a key (its size).
 */
public class ApiProdAdImage {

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
