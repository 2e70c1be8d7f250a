/*
 * Checked exception with no message, declared by AccountEntry.getIcon.
 */
package com.selvimex.core.android.lookup;

public class LookupException extends Exception {
}
