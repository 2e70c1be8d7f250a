/*
 * Maps one phone number belonging to a selvimex id to a row of the ip_phonenumber table through
 * ORMLite. It keeps the number, its type and its label as strings. Rows come from the
 * four-argument constructor or from setters, and ORMLite uses the no-argument constructor when
 * reading.
 */
package com.selvimex.core.android.searchapi.generic.model.detail;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The generated key lets one selvimex id have several numbers, each with its own type and label.
 */
@DatabaseTable(tableName = "ip_phonenumber")
public class PhoneNumber {

    public static final String SELVIMEX_ID_FIELD_NAME = "selvimex_id";
    public static final String PHONE_NUMBER_FIELD_NAME = "phone_number";
    public static final String PHONE_NUMBER_TYPE_FIELD_NAME = "number_type";
    public static final String PHONE_NUMBER_LABEL_FIELD_NAME = "number_label";

    @DatabaseField(generatedId = true)
    private long id;
    @DatabaseField(columnName = PhoneNumber.SELVIMEX_ID_FIELD_NAME)
    private String selvimexId;
    /**
     * The number is kept as a string, so its formatting and any leading plus sign or zeros are
     * stored exactly as given.
     */
    @DatabaseField(columnName = PhoneNumber.PHONE_NUMBER_FIELD_NAME)
    private String number;
    @DatabaseField(columnName = PhoneNumber.PHONE_NUMBER_TYPE_FIELD_NAME)
    private String type;
    @DatabaseField(columnName = PhoneNumber.PHONE_NUMBER_LABEL_FIELD_NAME)
    private String label;

    public PhoneNumber() {
    }

    /**
     * Arguments follow the order selvimex id, number, type, label. All four are strings, so
     * swapping type and label still compiles.
     */
    public PhoneNumber(String selvimexId, String number, String type, String label) {
        this.selvimexId = selvimexId;
        this.number = number;
        this.type = type;
        this.label = label;
    }

    public long getId() {
        return this.id;
    }

    public String getSelvimexId() {
        return selvimexId;
    }

    public void setSelvimexId(String id) {
        this.selvimexId = id;
    }

    public String getNumber() {
        return this.number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
