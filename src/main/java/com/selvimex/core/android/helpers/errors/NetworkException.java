/*
 * Checked exception whose only constructor requires a detail message string.
 */
package com.selvimex.core.android.helpers.errors;

public class NetworkException extends Exception {	

	public NetworkException(String msg) {
		super(msg);
	}
}
