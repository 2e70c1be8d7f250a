/*
 * Null-safe string helpers: an emptiness check that treats null as empty, and null-to-empty
 * conversion.
 */
package com.selvimex.common.util;

public class StringUtils {

	public static boolean isNotEmpty(String string) {
		return string != null && !"".equals(string);
	}
	
	public static String nullToEmpty(String string) {
	    return string == null ? "" : string;
	}
	
}
