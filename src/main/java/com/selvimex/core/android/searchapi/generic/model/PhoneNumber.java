/*
 * ORMLite entity for the "phonenumber" table. Each row holds a number with its type and an
 * optional label, and links to its hit through the indexed selvimex_id column.
 */
package com.selvimex.core.android.searchapi.generic.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A phone number of a search hit (company or person), kept under the hit's selvimex id.
 */
@DatabaseTable(tableName = "phonenumber")
public class PhoneNumber {

    /**
     * Public so that queries can filter on the same column name the field is mapped to.
     */
    public static final String SELVIMEX_ID_FIELD_NAME = "selvimex_id";

    @DatabaseField(generatedId = true)
    private long id;
    @DatabaseField(columnName = SELVIMEX_ID_FIELD_NAME, index = true)
    private String selvimexId;
    @DatabaseField
    private String number;
    @DatabaseField
    private String type;
    @DatabaseField
    private String label;

    public PhoneNumber() {
    }

    /**
     * Leaves selvimexId and label null. They are filled afterwards through their setters.
     */
    public PhoneNumber(String number, String type) {
        this.number = number;
        this.type = type;
    }

    public String getSelvimexId() {
        return selvimexId;
    }

    public void setSelvimexId(String selvimexId) {
        this.selvimexId = selvimexId;
    }

    public String getNumber() {
        return number;
    }

    /**
     * The number itself; same as getNumber().
     */
    public String getPhoneNumber() {
        // Returns the same field as getNumber, so the two can never disagree.
        return number;
    }

    public String getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
