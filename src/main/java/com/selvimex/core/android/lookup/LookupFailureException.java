/*
 * Checked exception that carries only a message string.
 */
package com.selvimex.core.android.lookup;

public class LookupFailureException extends Exception {
	public LookupFailureException(String msg){
		super(msg);
	}
}
