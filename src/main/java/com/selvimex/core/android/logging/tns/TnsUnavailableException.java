package com.selvimex.core.android.logging.tns;

/**
 * Thrown when TNS Logging settings, for some reason, are not available
 */
public class TnsUnavailableException extends Exception {

}
