/*
 * Unchecked exception for lookup failures that carries only a message.
 */
package com.selvimex.core.android.lookup.service;

public class LookupException extends RuntimeException {
    public LookupException(final String detailMessage) {
        super(detailMessage);
    }
}
