package com.selvimex.core.android.contact.model;

/**
 * An e-mail address of a contact.
 */
public class Email {

    private String address;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
