package com.selvimex.core.android.settings.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Part of the settings document (see Settings); keys that match no property are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Subcategory {

	private String name;
	private String keyword;
	private int relevance;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public int getRelevance() {
		return relevance;
	}

	public void setRelevance(int relevance) {
		this.relevance = relevance;
	}
}
