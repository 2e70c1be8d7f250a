package com.selvimex.core.android.searchapi.wrapper;

/**
 * Thrown when a property that a caller asks for is absent from an API model.
 */
public class MissingAPIPropertyException extends Exception {

	private static final long serialVersionUID = 1L;

	public MissingAPIPropertyException(String message) {
		super(message);
	}

	public MissingAPIPropertyException(Throwable cause) {
		super(cause);
	}
}
