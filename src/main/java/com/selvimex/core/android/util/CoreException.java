/*
 * Checked exception with no extra state; the detail message is optional.
 */
package com.selvimex.core.android.util;

public class CoreException extends Exception {

	public CoreException() {
		super();
	}

	public CoreException(String detailMessage) {
		super(detailMessage);
	}

}
