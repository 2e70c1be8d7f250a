/*
 * Checked exception that carries only a message; MyvrMapView.getCompositeIndex throws it for a
 * composite id it does not hold.
 */
package com.selvimex.core.android.map.myvr;

public class CompositeNotFoundException extends Exception {
	public CompositeNotFoundException(String message) {
		super(message);
	}
}
