package com.selvimex.core.android.searchapi.xi.model;

/**
 * A link of an XI feature: its type (e.g. logo, homepage), label and address.
 */
public class Link {

	private String type;
	private String label;
	private String href;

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

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}
}
