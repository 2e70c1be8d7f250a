/*
 * Maps one postal address to a row of the ip_address table through ORMLite annotations. It holds
 * street name, street number, post code and post area as strings beside a selvimex id. The public
 * column-name constants are the same strings the field annotations use, so queries built elsewhere
 * can name these columns without repeating literals.
 */
package com.selvimex.core.android.searchapi.generic.model.detail;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One row per stored address. The generated id is the key, so several rows may carry the same
 * selvimex_id.
 */
@DatabaseTable(tableName = "ip_address")
public class Address {

    public static final String SELVIMEX_ID = "selvimex_id";
    public static final String STREET_NAME = "street_name";
    public static final String STREET_NUMBER = "street_number";
    public static final String POST_CODE = "post_code";
    public static final String POST_AREA = "post_area";

    /**
     * Stays 0 in a new object. ORMLite fills it with the generated key when the row is created, so
     * getId only means something after the row has been stored or loaded.
     */
    @DatabaseField(generatedId = true)
    private long id;
    @DatabaseField(columnName = Address.SELVIMEX_ID)
    private String selvimexID;
    @DatabaseField(columnName = Address.STREET_NAME)
    private String streetName;
    @DatabaseField(columnName = Address.STREET_NUMBER)
    private String streetNumber;
    @DatabaseField(columnName = Address.POST_CODE)
    private String postCode;
    @DatabaseField(columnName = Address.POST_AREA)
    private String postArea;

    /**
     * ORMLite needs this no-argument constructor to build objects when it reads rows.
     */
    public Address() {
    }

    /**
     * The last argument lands in postArea, the post_area column, which getArea and setArea also
     * read and write.
     */
    public Address(String selvimexID, String streetName, String streetNumber, String postCode, String area) {
        this.selvimexID = selvimexID;
        this.streetName = streetName;
        this.streetNumber = streetNumber;
        this.postCode = postCode;
        this.postArea = area;
    }


    public long getId() {
        return this.id;
    }

    public String getSelvimexId() {
        return this.selvimexID;
    }

    public void setSelvimexId(String id) {
        this.selvimexID = id;
    }

    public String getStreetName() {
        return this.streetName;
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    public String getStreetNumber() {
        return this.streetNumber;
    }

    public void setStreetNumber(String streetNumber) {
        this.streetNumber = streetNumber;
    }

    public String getPostCode() {
        return this.postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public String getArea() {
        return this.postArea;
    }

    public void setArea(String area) {
        this.postArea = area;
    }
}
