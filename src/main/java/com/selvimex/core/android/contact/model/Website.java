/*
 * Holds a contact's web address as a parsed java.net.URL with a type label. Both stay null until
 * their setters are called.
 */
package com.selvimex.core.android.contact.model;

/**
 * A web address of a contact.
 */
public class Website {

    private String type;
    private java.net.URL url;

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(java.net.URL url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public java.net.URL getUrl() {
        return url;
    }
}
