/*
 * Holds a contact's postal address as seven immutable strings, set once by the constructor. There
 * are no setters, so a changed address needs a new object.
 */
package com.selvimex.core.android.contact.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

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

    /**
     * Jackson builds instances through this constructor, matching each JSON property to the
     * parameter of the same name. A property absent from the JSON arrives as null, and its getter
     * then returns null.
     */
    @JsonCreator
    public Address(@JsonProperty("poBox") String poBox, @JsonProperty("street") String street,
            @JsonProperty("city") String city, @JsonProperty("region") String region,
            @JsonProperty("postCode") String postCode, @JsonProperty("country") String country,
            @JsonProperty("type") String type) {
        this.poBox = poBox;
        this.street = street;
        this.city = city;
        this.region = region;
        this.postCode = postCode;
        this.country = country;
        this.type = type;
    }

    public String getPoBox() {
        return poBox;
    }

    public String getStreet() {
        return street;
    }

    public String getCity() {
        return city;
    }

    public String getRegion() {
        return region;
    }

    public String getPostCode() {
        return postCode;
    }

    public String getCountry() {
        return country;
    }

    public String getType() {
        return type;
    }
}
