package com.selvimex.core.android.search.service;

/**
 * Thrown when every requested page of a paginated search has been loaded.
 */
public class NoPageAvailableException extends Exception {

	private static final long serialVersionUID = 1L;

	public NoPageAvailableException() {
		super();
	}
}
