package com.selvimex.core.android.settings.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Part of the settings document (see Settings); keys that match no property are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DeepLinksSettings {

	private String[] calendarKeywords;

	public String[] getCalendarKeywords() {
		return calendarKeywords;
	}

	public void setCalendarKeywords(String[] calendarKeywords) {
		this.calendarKeywords = calendarKeywords;
	}
}
