package com.selvimex.core.android.searchapi.getapi;

/**
 * Thrown when a GetAPI answer can't be used.
 */
public class GetApiInvalidSearchResultException extends Exception {

	private static final long serialVersionUID = 1L;

	public GetApiInvalidSearchResultException(String message) {
		super(message);
	}

	public GetApiInvalidSearchResultException(Throwable cause) {
		super(cause);
	}
}
