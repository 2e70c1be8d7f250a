package com.selvimex.core.android.contact.model;

/**
 * Thrown when an intent carries no readable contact.
 */
public class ContactBundleException extends Exception {

    public ContactBundleException(String message) {
        super(message);
    }
}
