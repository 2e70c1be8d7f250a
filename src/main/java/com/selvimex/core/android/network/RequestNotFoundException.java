/*
 * Signals that no unfinished request exists for a URL.
 */
package com.selvimex.core.android.network;

public class RequestNotFoundException extends Exception {
}
