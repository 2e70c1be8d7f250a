/*
 * Hashes a string with String.hashCode, giving 0 for null input.
 */
package com.selvimex.core.android.search.util;

public class StringHashes {
	
	public static int hashOf(String value){
		return nullSafeHash(value);
	}

	private static int nullSafeHash(String value) {
		return value != null ? value.hashCode() : 0;
	}
}
