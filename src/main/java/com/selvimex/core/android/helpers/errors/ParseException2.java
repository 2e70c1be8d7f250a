package com.selvimex.core.android.helpers.errors;

/**
 * A checked exception that can be built with or without a message.
 */
public class ParseException2 extends Exception {

	public ParseException2() {
	    super(); 
	}

	public ParseException2(String message) {
	    super(message); 
	}
}
