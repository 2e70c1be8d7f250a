package com.selvimex.core.android.result;

/**
 * A holder for passing a string value.
 */
public class StringHolder {
	/**
	 * This field is public and not final, so callers may overwrite it. It starts as null.
	 */
	public String value;
}
