/*
 * Describes a person-detail target by a path and a pair of nested parameter types, with no domain
 * field, unlike InfoPageSettings. Inside this class the simple names ParameterNames and
 * ParameterValues resolve to the nested classes below, not to the package-level types. These
 * fields therefore accept only the three name keys and one value key declared here.
 */
package com.selvimex.core.android.settings.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Part of the settings document (see Settings); keys that match no property are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PersonDetailPageSettings {

	private String path;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * These fields are declared after the path accessors; Java and Jackson both ignore member
	 * order, so this layout changes nothing.
	 */
	private ParameterNames parameterNames;
	private ParameterValues parameterValues;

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

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class ParameterNames {

		private String selvimexIDParameter;
		private String searchWordParameter;
		private String indexParameter;

		public String getSelvimexIDParameter() {
			return selvimexIDParameter;
		}

		public void setSelvimexIDParameter(String selvimexIDParameter) {
			this.selvimexIDParameter = selvimexIDParameter;
		}

		public String getSearchWordParameter() {
			return searchWordParameter;
		}

		public void setSearchWordParameter(String searchWordParameter) {
			this.searchWordParameter = searchWordParameter;
		}

		public String getIndexParameter() {
			return indexParameter;
		}

		public void setIndexParameter(String indexParameter) {
			this.indexParameter = indexParameter;
		}
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class ParameterValues {

		/**
		 * Shares the key indexParameter with the names class, so the same JSON key holds a name in
		 * one object and a value in the other.
		 */
		private String indexParameter;

		public String getIndexParameter() {
			return indexParameter;
		}

		public void setIndexParameter(String indexParameter) {
			this.indexParameter = indexParameter;
		}
	}
}
