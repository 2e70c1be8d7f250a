/*
 * Holds three optional strings read from the settings JSON under the keys helpText, helpTextImage
 * and helpTextUrl; each setter stores its argument as given and each getter returns it unchanged.
 */
package com.selvimex.core.android.settings.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Part of the settings document (see Settings); keys that match no property are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HelpText {

	/**
	 * A key absent from the JSON leaves its field null, so callers check for null before using the
	 * value.
	 */
	private String helpText;
	private String helpTextImage;
	private String helpTextUrl;

	public String getHelpText() {
		return helpText;
	}

	public void setHelpText(String helpText) {
		this.helpText = helpText;
	}

	public String getHelpTextImage() {
		return helpTextImage;
	}

	public void setHelpTextImage(String helpTextImage) {
		this.helpTextImage = helpTextImage;
	}

	public String getHelpTextUrl() {
		return helpTextUrl;
	}

	public void setHelpTextUrl(String helpTextUrl) {
		this.helpTextUrl = helpTextUrl;
	}
}
