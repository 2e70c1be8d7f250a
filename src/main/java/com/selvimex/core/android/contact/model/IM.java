package com.selvimex.core.android.contact.model;

/**
 * An instant-messaging address of a contact.
 */
public class IM {
}
