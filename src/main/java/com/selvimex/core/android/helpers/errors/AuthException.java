/*
 * Checked exception with no extra state; message is optional here.
 */
package com.selvimex.core.android.helpers.errors;

public class AuthException extends Exception{

	public AuthException() {
	    super(); 
	}

	public AuthException(String detailMessage) {
	    super(detailMessage); 
	}	
}
