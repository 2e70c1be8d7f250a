/*
 * Wraps one boolean, set by the constructor and read through isEnabled; no method here changes it.
 */
package com.selvimex.core.android.result;

public class MutableFlag {

	private boolean enabled;

	public MutableFlag(boolean adnavancedCallerIdEnabled) {
		this.enabled = adnavancedCallerIdEnabled;
	}

	/**
	 * @return the enabled
	 */
	public boolean isEnabled() {
		return enabled;
	}

}
