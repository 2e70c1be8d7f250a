/*
 * Wraps a single boolean that is set once by the constructor and never changed.
 */
package com.selvimex.core.android.result;

public class EnabledFlag {
	public final boolean enabled;

	public EnabledFlag(boolean enabled) {
		this.enabled = enabled;
	}
}
