/*
 * Holds the settings for one logging service, read from the settings document: an on/off flag, an
 * identifier, a server prefix and an intent key.
 */
package com.selvimex.core.android.settings.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Part of the settings document (see Settings); keys that match no property are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GemiusLoggingSettings {

	/**
	 * Primitive, so a document without this key leaves it false.
	 */
	private boolean gemiusLoggingEnabled;
	private String gemiusIdentifier;
	private String gemiusServerPrefix;
	/**
	 * Like the other String fields, this has no default and stays null until set, so callers must
	 * check these values even when the flag is true.
	 */
	private String gemiusLoggingServiceIntentKey;

	public boolean isGemiusLoggingEnabled() {
		return gemiusLoggingEnabled;
	}

	public void setGemiusLoggingEnabled(boolean gemiusLoggingEnabled) {
		this.gemiusLoggingEnabled = gemiusLoggingEnabled;
	}

	public String getGemiusIdentifier() {
		return gemiusIdentifier;
	}

	public void setGemiusIdentifier(String gemiusIdentifier) {
		this.gemiusIdentifier = gemiusIdentifier;
	}

	public String getGemiusServerPrefix() {
		return gemiusServerPrefix;
	}

	public void setGemiusServerPrefix(String gemiusServerPrefix) {
		this.gemiusServerPrefix = gemiusServerPrefix;
	}

	public String getGemiusLoggingServiceIntentKey() {
		return gemiusLoggingServiceIntentKey;
	}

	public void setGemiusLoggingServiceIntentKey(String gemiusLoggingServiceIntentKey) {
		this.gemiusLoggingServiceIntentKey = gemiusLoggingServiceIntentKey;
	}
}
