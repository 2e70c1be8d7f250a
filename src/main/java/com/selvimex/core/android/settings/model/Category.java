/*
 * Holds one category of the settings document with its name, code and label reference, plus an
 * array of subcategories beneath it.
 */
package com.selvimex.core.android.settings.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Part of the settings document (see Settings); keys that match no property are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Category {

	private String name;
	private String code;
	private String labelreference;
	/**
	 * Stays null when the document omits this key, so callers must test for null as well as for an
	 * empty array.
	 */
	private Subcategory[] subcategories;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getLabelreference() {
		return labelreference;
	}

	public void setLabelreference(String labelreference) {
		this.labelreference = labelreference;
	}

	public Subcategory[] getSubcategories() {
		return subcategories;
	}

	public void setSubcategories(Subcategory[] subcategories) {
		this.subcategories = subcategories;
	}
}
