/*
 * Maps one Kli entry of a product attribute to a row of the ip_product_kli table through ORMLite.
 * It adds an integer id and three label and name strings to the members inherited from
 * ProductAttributeBase. No constructor is declared, so instances start empty and are filled
 * through setters.
 */
package com.selvimex.core.android.searchapi.generic.model.detail;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ip_product_kli")
public class ProductAttributeKliEntry extends ProductAttributeBase {

    public static final String HEADING_ID = "entry_id";
    public static final String ENTRY_LABEL = "entry_label";
    public static final String ENTRY_NAME = "entry_name";
    public static final String PRODUCT_ATTRIBUTE_LABEL = "attribute_label";

    /**
     * Despite the constant's name HEADING_ID, this field is stored in the entry_id column.
     */
    @DatabaseField(columnName = ProductAttributeKliEntry.HEADING_ID)
    private int headingID;
    @DatabaseField(columnName = ProductAttributeKliEntry.ENTRY_LABEL)
    private String entryLabel;
    @DatabaseField(columnName = ProductAttributeKliEntry.ENTRY_NAME)
    private String entryName;
    /**
     * attributeLabel goes to attribute_label, a separate column from entryLabel in entry_label.
     */
    @DatabaseField(columnName = ProductAttributeKliEntry.PRODUCT_ATTRIBUTE_LABEL)
    private String attributeLabel;

    public int getHeadingID() {
        return headingID;
    }

    public void setHeadingID(int headingID) {
        this.headingID = headingID;
    }

    public String getEntryLabel() {
        return entryLabel;
    }

    public void setEntryLabel(String entryLabel) {
        this.entryLabel = entryLabel;
    }

    public String getEntryName() {
        return entryName;
    }

    public void setEntryName(String entryName) {
        this.entryName = entryName;
    }

    public String getAttributeLabel() {
        return attributeLabel;
    }

    public void setAttributeLabel(String attributeLabel) {
        this.attributeLabel = attributeLabel;
    }
}
