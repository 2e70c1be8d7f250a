/*
 * ORMLite entity for the "address" table. It holds four free-text address parts and a generated
 * key, and has no setters, so the parts are fixed once the object is built.
 */
package com.selvimex.core.android.searchapi.generic.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A postal address of a person hit: street, number, zip and area.
 */
@DatabaseTable(tableName = "address")
public class Address {

    /**
     * ORMLite assigns this on insert. Until then it stays 0 on objects built with the four-part
     * constructor.
     */
    @DatabaseField(generatedId = true)
    private long id;
    @DatabaseField
    private String streetName;
    @DatabaseField
    private String streetNumber;
    @DatabaseField
    private String zip;
    @DatabaseField
    private String area;

    /**
     * ORMLite needs this no-argument constructor to create rows when reading.
     */
    public Address() {
    }

    public Address(String streetName, String streetNumber, String zip, String area) {
        this.streetName = streetName;
        this.streetNumber = streetNumber;
        this.zip = zip;
        this.area = area;
    }

    public String getStreetName() {
        return streetName;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public String getZip() {
        return zip;
    }

    public String getArea() {
        return area;
    }
}
