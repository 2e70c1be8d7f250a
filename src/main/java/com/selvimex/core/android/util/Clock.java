/*
 * Supplies the current time as a long through now().
 */
package com.selvimex.core.android.util;

public interface Clock {
    long now();
}
