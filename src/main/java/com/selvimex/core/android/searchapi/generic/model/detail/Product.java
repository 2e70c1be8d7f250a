package com.selvimex.core.android.searchapi.generic.model.detail;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A product of a company's infopage, by name, under the company's selvimex id.
 */
@DatabaseTable(tableName = "ip_product")
public class Product extends ProductAttributeBase {

    @DatabaseField
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
