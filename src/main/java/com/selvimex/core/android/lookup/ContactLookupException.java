package com.selvimex.core.android.lookup;

/**
 * Thrown when a number cannot be looked up, e.g. for a country the lookup does not serve.
 */
public class ContactLookupException extends Exception {

    public ContactLookupException() {
        super();
    }
}
