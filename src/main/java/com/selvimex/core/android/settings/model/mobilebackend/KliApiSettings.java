/*
 * Jackson binds the Kli API part of the mobile-backend settings into a path and two nested
 * objects. ParameterNames holds five parameter names and ParameterValues holds values for three of
 * them. The shape matches InfopageApiSettings, with otfIDParameter added among the names and
 * countryParameter added among the values. The nested classes are separate from the infopage ones,
 * so a change to one set leaves the other alone.
 */
package com.selvimex.core.android.settings.model.mobilebackend;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Part of the settings document (see Settings); keys that match no property are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class KliApiSettings {

	/**
	 * Stays null if the key is missing; there is no default path.
	 */
	private String path;
	private ParameterNames parameterNames;
	private ParameterValues parameterValues;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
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

	/**
	 * Jackson derives each JSON key from the setter name and matches it case-sensitively. So
	 * otfIDParameter and selvimexIDParameter must be spelled in the document with these exact
	 * capitals, or the fields stay null without any error.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class ParameterNames {

		private String countryParameter;
		private String keyParameter;
		private String otfIDParameter;
		private String profileParameter;
		private String selvimexIDParameter;

		public String getCountryParameter() {
			return countryParameter;
		}

		public void setCountryParameter(String countryParameter) {
			this.countryParameter = countryParameter;
		}

		public String getKeyParameter() {
			return keyParameter;
		}

		public void setKeyParameter(String keyParameter) {
			this.keyParameter = keyParameter;
		}

		public String getOtfIDParameter() {
			return otfIDParameter;
		}

		public void setOtfIDParameter(String otfIDParameter) {
			this.otfIDParameter = otfIDParameter;
		}

		public String getProfileParameter() {
			return profileParameter;
		}

		public void setProfileParameter(String profileParameter) {
			this.profileParameter = profileParameter;
		}

		public String getSelvimexIDParameter() {
			return selvimexIDParameter;
		}

		public void setSelvimexIDParameter(String selvimexIDParameter) {
			this.selvimexIDParameter = selvimexIDParameter;
		}
	}

	/**
	 * Values exist for country, key and profile only. ParameterNames also names otfIDParameter and
	 * selvimexIDParameter, but this object supplies no value for either.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class ParameterValues {

		private String countryParameter;
		private String keyParameter;
		private String profileParameter;

		public String getCountryParameter() {
			return countryParameter;
		}

		public void setCountryParameter(String countryParameter) {
			this.countryParameter = countryParameter;
		}

		public String getKeyParameter() {
			return keyParameter;
		}

		public void setKeyParameter(String keyParameter) {
			this.keyParameter = keyParameter;
		}

		public String getProfileParameter() {
			return profileParameter;
		}

		public void setProfileParameter(String profileParameter) {
			this.profileParameter = profileParameter;
		}
	}
}
