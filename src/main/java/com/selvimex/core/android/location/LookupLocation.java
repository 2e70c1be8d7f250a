/*
 * Location subclass whose provider name is a fixed class-path string.
 */
package com.selvimex.core.android.location;

import android.location.Location;

public class LookupLocation extends Location {

	public LookupLocation() {
		super("com.selvimex.core.android.lookup.model.LookupLocation");
	}

}
