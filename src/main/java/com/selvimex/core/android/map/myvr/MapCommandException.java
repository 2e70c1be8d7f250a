/*
 * Checked exception for map command failures, with or without a message.
 */
package com.selvimex.core.android.map.myvr;

public class MapCommandException extends Exception {

	public MapCommandException() {
		super();
	}

	public MapCommandException(String message) {
		super(message);
	}

}
