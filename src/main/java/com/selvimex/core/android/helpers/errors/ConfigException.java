/*
 * Checked exception with no extra state, created with or without message.
 */
package com.selvimex.core.android.helpers.errors;

public class ConfigException extends Exception {

	public ConfigException() {
		super();
	}

	public ConfigException(String detailMessage) {
		super(detailMessage);
	}

}
