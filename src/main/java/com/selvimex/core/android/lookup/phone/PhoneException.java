package com.selvimex.core.android.lookup.phone;

/**
 * Minor exception used throughout the phone library. 
 * 
 */
public class PhoneException extends Exception {
	
	/**
	 * Checked and message-only. There is no cause argument, so a wrapped exception keeps only this
	 * message.
	 */
	public PhoneException(String message) {
		super(message);
	}

}
