/*
 * Declares an empty class with no fields, methods or constructors of its own.
 */
package com.selvimex.core.android.result;

public class PlaceholderB {
}
