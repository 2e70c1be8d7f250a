/*
 * ORMLite entity for "ip_product_email". It stores one address per row under the company's
 * selvimex id.
 */
package com.selvimex.core.android.searchapi.generic.model.detail;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An e-mail address of a company's infopage.
 */
@DatabaseTable(tableName = "ip_product_email")
public class ProductAttributeEmail extends ProductAttributeBase {

    @DatabaseField
    private String email;

    /**
     * ORMLite needs this no-argument constructor to create rows when reading.
     */
    public ProductAttributeEmail() {
    }

    /**
     * Sets the inherited selvimex id so the row links to its company.
     */
    public ProductAttributeEmail(String selvimexId, String email) {
        setSelvimexID(selvimexId);
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
