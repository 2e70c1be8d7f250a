package com.selvimex.core.android.result;

/**
 * An int value paired with a boolean flag. The flag defaults to false.
 */
public class ValueWithFlag {
	/**
	 * Both fields are final, so an instance never changes after it is built.
	 */
	private final int value;
	private final boolean enabled;

	public ValueWithFlag(int value) {
		this(value, false);
	}

	public ValueWithFlag(int value, boolean enabled) {
		super();
		this.value = value;
		this.enabled = enabled;
	}

	public int getValue() {
		return value;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
