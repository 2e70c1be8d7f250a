package com.selvimex.core.android.searchapi.generic.model.detail;

import com.j256.ormlite.field.DatabaseField;

/**
 * Base of the stored product attributes of a company's infopage: a generated id and the
 * company's selvimex id.
 */
public abstract class ProductAttributeBase {

    public static final String SELVIMEX_ID = "selvimex_id";

    @DatabaseField(generatedId = true)
    private long id;
    @DatabaseField(columnName = SELVIMEX_ID, index = true)
    private String selvimexID;

    public long getId() {
        return id;
    }

    public String getSelvimexID() {
        return selvimexID;
    }

    public void setSelvimexID(String selvimexID) {
        this.selvimexID = selvimexID;
    }
}
