/*
 * Jackson fills these fields from the suggestion part of the settings JSON: a domain, a path, a
 * type, two integers, and two nested objects of types ParameterNames and ParameterValues.
 */
package com.selvimex.core.android.settings.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Part of the settings document (see Settings); keys that match no property are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SuggestionSettings {

	private String domain;
	private String path;
	private String type;
	/**
	 * count and suggestedLength are primitives, so a missing key leaves 0; code that reads them
	 * cannot tell an absent key from an explicit 0.
	 */
	private int count;
	private int suggestedLength;
	/**
	 * Both stay null when the JSON lacks the matching object.
	 */
	private ParameterNames parameterNames;
	private ParameterValues parameterValues;

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getSuggestedLength() {
		return suggestedLength;
	}

	public void setSuggestedLength(int suggestedLength) {
		this.suggestedLength = suggestedLength;
	}

	public ParameterNames getParameterNames() {
		return parameterNames;
	}

	public void setParameterNames(ParameterNames parameterNames) {
		this.parameterNames = parameterNames;
	}

	public ParameterValues getParameterValues() {
		return parameterValues;
	}

	public void setParameterValues(ParameterValues parameterValues) {
		this.parameterValues = parameterValues;
	}
}
