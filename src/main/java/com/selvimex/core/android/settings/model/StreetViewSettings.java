/*
 * Jackson binds the street-view part of the settings JSON into this class and its two nested
 * classes, one class per JSON object. The outer object holds an availability flag and a lookup
 * object, the lookup holds a domain, a path and a parameter-names object, and that last one holds
 * the latitude and longitude parameter names.
 */
package com.selvimex.core.android.settings.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Part of the settings document (see Settings); keys that match no property are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StreetViewSettings {

	/**
	 * A primitive boolean cannot be null, so a document without this key leaves it false.
	 */
	private boolean streetViewAvailable;
	/**
	 * Null when the document has no lookup object, so a caller must check it before reading the
	 * domain or path.
	 */
	private StreetViewLookupSettings streetViewLookupSettings;

	public boolean isStreetViewAvailable() {
		return streetViewAvailable;
	}

	public void setStreetViewAvailable(boolean streetViewAvailable) {
		this.streetViewAvailable = streetViewAvailable;
	}

	public StreetViewLookupSettings getStreetViewLookupSettings() {
		return streetViewLookupSettings;
	}

	public void setStreetViewLookupSettings(StreetViewLookupSettings streetViewLookupSettings) {
		this.streetViewLookupSettings = streetViewLookupSettings;
	}

	/**
	 * Each nested class carries its own ignoreUnknown because the outer class's annotation does
	 * not reach the types of its properties.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class StreetViewLookupSettings {

		private String domain;
		private String path;
		/**
		 * Null when the lookup object lacks a parameter-names object.
		 */
		private StreetViewParameterNames streetViewParameterNames;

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

		public StreetViewParameterNames getStreetViewParameterNames() {
			return streetViewParameterNames;
		}

		public void setStreetViewParameterNames(StreetViewParameterNames streetViewParameterNames) {
			this.streetViewParameterNames = streetViewParameterNames;
		}
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class StreetViewParameterNames {

		private String latitudeParameterName;
		private String longitudeParameterName;

		public String getLatitudeParameterName() {
			return latitudeParameterName;
		}

		public void setLatitudeParameterName(String latitudeParameterName) {
			this.latitudeParameterName = latitudeParameterName;
		}

		public String getLongitudeParameterName() {
			return longitudeParameterName;
		}

		public void setLongitudeParameterName(String longitudeParameterName) {
			this.longitudeParameterName = longitudeParameterName;
		}
	}
}
