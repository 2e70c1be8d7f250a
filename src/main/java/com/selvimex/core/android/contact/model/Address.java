package com.selvimex.core.android.contact.model;

/**
 * A postal address of a contact.
 */
public class Address {
}
