/*
 * Checked exception with no added fields; detail message is optional.
 */
package com.selvimex.core.android.helpers.errors;

public class ParseException extends Exception {

	public ParseException() {
	    super(); 
	}

	public ParseException(String message) {
	    super(message); 
	}
}
