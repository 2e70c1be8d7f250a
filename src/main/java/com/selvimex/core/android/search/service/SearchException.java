/*
 * Checked exception that carries only a message string.
 */
package com.selvimex.core.android.search.service;

public class SearchException extends Exception {

	public SearchException(String msg) {
		super(msg);
	}
}
