/*
 * Maps the ojoj branch of the settings JSON onto a flag plus a URL description made of a domain, a
 * path, parameter names and parameter values. Deserialization runs top-down: OjojSettings receives
 * an OjojUrlSettings, which in turn receives one OjojParameterNames and one OjojParameterValues.
 * Jackson builds each of them through the implicit no-argument constructor and the setters. All
 * four classes carry ignoreUnknown, so extra keys at any depth do not stop parsing.
 */
package com.selvimex.core.android.settings.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Part of the settings document (see Settings); keys that match no property are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OjojSettings {

	/**
	 * Read through isOjojEnabled, which Jackson maps to the key ojojEnabled; a missing key leaves
	 * false.
	 */
	private boolean ojojEnabled;
	/**
	 * Null when the key is absent, so callers need a null check before reaching the nested
	 * parameter objects.
	 */
	private OjojUrlSettings ojojUrlSettings;

	public boolean isOjojEnabled() {
		return ojojEnabled;
	}

	public void setOjojEnabled(boolean ojojEnabled) {
		this.ojojEnabled = ojojEnabled;
	}

	public OjojUrlSettings getOjojUrlSettings() {
		return ojojUrlSettings;
	}

	public void setOjojUrlSettings(OjojUrlSettings ojojUrlSettings) {
		this.ojojUrlSettings = ojojUrlSettings;
	}

	/**
	 * Static so that Jackson can build it without an enclosing OjojSettings instance. The
	 * annotation is repeated because ignoreUnknown on the outer class does not apply to nested
	 * types.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class OjojUrlSettings {

		private String domain;
		private String path;
		private OjojParameterNames ojojParameterNames;
		private OjojParameterValues ojojParameterValues;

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

		public OjojParameterNames getOjojParameterNames() {
			return ojojParameterNames;
		}

		public void setOjojParameterNames(OjojParameterNames ojojParameterNames) {
			this.ojojParameterNames = ojojParameterNames;
		}

		public OjojParameterValues getOjojParameterValues() {
			return ojojParameterValues;
		}

		public void setOjojParameterValues(OjojParameterValues ojojParameterValues) {
			this.ojojParameterValues = ojojParameterValues;
		}
	}

	/**
	 * Each of the seven fields is text naming a parameter; only feedback mode and mail type have a
	 * counterpart in OjojParameterValues.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class OjojParameterNames {

		private String subjectParameterName;
		private String advertCodeParameterName;
		private String searchWordParameterName;
		private String randomValueParameterName;
		private String feedbackModeParameterName;
		private String mailTypeParameterName;
		private String languageParameterName;

		public String getSubjectParameterName() {
			return subjectParameterName;
		}

		public void setSubjectParameterName(String subjectParameterName) {
			this.subjectParameterName = subjectParameterName;
		}

		public String getAdvertCodeParameterName() {
			return advertCodeParameterName;
		}

		public void setAdvertCodeParameterName(String advertCodeParameterName) {
			this.advertCodeParameterName = advertCodeParameterName;
		}

		public String getSearchWordParameterName() {
			return searchWordParameterName;
		}

		public void setSearchWordParameterName(String searchWordParameterName) {
			this.searchWordParameterName = searchWordParameterName;
		}

		public String getRandomValueParameterName() {
			return randomValueParameterName;
		}

		public void setRandomValueParameterName(String randomValueParameterName) {
			this.randomValueParameterName = randomValueParameterName;
		}

		public String getFeedbackModeParameterName() {
			return feedbackModeParameterName;
		}

		public void setFeedbackModeParameterName(String feedbackModeParameterName) {
			this.feedbackModeParameterName = feedbackModeParameterName;
		}

		public String getMailTypeParameterName() {
			return mailTypeParameterName;
		}

		public void setMailTypeParameterName(String mailTypeParameterName) {
			this.mailTypeParameterName = mailTypeParameterName;
		}

		public String getLanguageParameterName() {
			return languageParameterName;
		}

		public void setLanguageParameterName(String languageParameterName) {
			this.languageParameterName = languageParameterName;
		}
	}

	/**
	 * Holds two strings. Jackson derives the second one's key from the getter and setter names, so
	 * it is read from mailTypeParameterName, the same key name OjojParameterNames uses.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class OjojParameterValues {

		private String feedbackModeParameterValue;
		private String mailTypeParameterName;

		public String getFeedbackModeParameterValue() {
			return feedbackModeParameterValue;
		}

		public void setFeedbackModeParameterValue(String feedbackModeParameterValue) {
			this.feedbackModeParameterValue = feedbackModeParameterValue;
		}

		public String getMailTypeParameterName() {
			return mailTypeParameterName;
		}

		public void setMailTypeParameterName(String mailTypeParameterName) {
			this.mailTypeParameterName = mailTypeParameterName;
		}
	}
}
