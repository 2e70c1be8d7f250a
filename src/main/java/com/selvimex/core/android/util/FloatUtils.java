/*
 * Zero test for floats: true only when the absolute value is strictly below 1e-7.
 */
package com.selvimex.core.android.util;

public class FloatUtils {
	
	public static boolean isNearZero(float x) {
		return Math.abs(x) < 1e-7;
	}
}
