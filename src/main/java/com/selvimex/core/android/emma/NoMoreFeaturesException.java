/*
 * Checked signal that the feature key list has no entry left.
 */
package com.selvimex.core.android.emma;

public class NoMoreFeaturesException extends Exception {
}
