/*
 * ORMLite entity for the "logo" table. Each row holds a logo's type and URL plus a foreign link to
 * its Company.
 */
package com.selvimex.core.android.searchapi.generic.model.company;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The logo of a company hit: its kind (the link label) and image URL.
 */
@DatabaseTable(tableName = "logo")
public class Logo {

    @DatabaseField(generatedId = true)
    private long id;
    @DatabaseField
    private String type;
    @DatabaseField
    private String url;
    /**
     * As a foreign field, only the company's id is stored in this row. setCompany sets it before
     * the row is saved.
     */
    @DatabaseField(foreign = true)
    private Company company;

    public Logo() {
    }

    public Logo(String type, String url) {
        this.type = type;
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setCompany(Company company) {
        this.company = company;
    }
}
