package com.selvimex.core.android.network.cache;

/**
 * Thrown by a ResponseCache when it holds no fresh response for a url.
 */
public class CacheMissException extends Exception {

	public CacheMissException() {
		super();
	}
}
