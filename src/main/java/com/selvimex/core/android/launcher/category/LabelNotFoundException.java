/*
 * Unchecked error thrown by CategoryAdapter when a category has no known label.
 */
package com.selvimex.core.android.launcher.category;

public class LabelNotFoundException extends RuntimeException {

	public LabelNotFoundException(String string) {
		super(string);
	}

}
