package com.selvimex.core.android.searchapi.xi;

/**
 * Thrown when an XI search answer lacks the parts a result needs.
 */
public class XIInvalidSearchResultException extends Exception {

	private static final long serialVersionUID = 1L;

	public XIInvalidSearchResultException(String message) {
		super(message);
	}

	public XIInvalidSearchResultException(Throwable cause) {
		super(cause);
	}
}
