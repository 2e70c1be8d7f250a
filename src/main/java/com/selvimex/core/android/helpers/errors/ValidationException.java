/*
 * Checked exception with no extra state, with an optional detail message.
 */
package com.selvimex.core.android.helpers.errors;

public class ValidationException extends Exception {

	public ValidationException() {
		super();
	}

	public ValidationException(String detailMessage) {
		super(detailMessage);
	}

}
