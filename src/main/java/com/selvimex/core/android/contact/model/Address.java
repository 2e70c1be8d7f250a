package com.selvimex.core.android.contact.model;

/**
 * A postal address of a contact.
 */
public class Address {

    private final String poBox;
    private final String street;
    private final String city;
    private final String region;
    private final String postCode;
    private final String country;
    private final String type;

    public Address(String poBox, String street, String city, String region, String postCode, String country,
            String type) {
        this.poBox = poBox;
        this.street = street;
        this.city = city;
        this.region = region;
        this.postCode = postCode;
        this.country = country;
        this.type = type;
    }
}
