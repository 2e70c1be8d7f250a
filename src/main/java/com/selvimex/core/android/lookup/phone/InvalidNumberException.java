package com.selvimex.core.android.lookup.phone;

/**
 * Exception thrown when trying to parse an invalid phone number.
 * 
 */
public class InvalidNumberException extends Exception {

	/**
	 * Exception thrown when trying to parse an invalid phone number. 
	 * 
	 * @param message What was wrong with the number
	 */
	public InvalidNumberException(String message) {
		// Checked, so callers must catch or declare it.
		super(message);
	}

}
