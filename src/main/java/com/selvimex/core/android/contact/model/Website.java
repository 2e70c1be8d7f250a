package com.selvimex.core.android.contact.model;

/**
 * A web address of a contact.
 */
public class Website {
}
