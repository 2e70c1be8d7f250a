package com.selvimex.core.android.searchapi;

/**
 * Thrown when an API answer holds no hits or can't be read.
 */
public class APINoHitsException extends Exception {

	private static final long serialVersionUID = 1L;

	public APINoHitsException(String message) {
		super(message);
	}

	public APINoHitsException(Throwable cause) {
		super(cause);
	}
}
