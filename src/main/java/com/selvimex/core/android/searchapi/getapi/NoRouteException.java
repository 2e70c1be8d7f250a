package com.selvimex.core.android.searchapi.getapi;

/**
 * Thrown when a route answer holds no route.
 */
public class NoRouteException extends Exception {

	private static final long serialVersionUID = 1L;

	public NoRouteException(String message) {
		super(message);
	}

	public NoRouteException(Throwable cause) {
		super(cause);
	}
}
