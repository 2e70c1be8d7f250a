/*
 * Maps one mixed-text product attribute to a row of the ip_product_mixedtext table through
 * ORMLite. It adds a single mixed_text string to the members inherited from ProductAttributeBase.
 */
package com.selvimex.core.android.searchapi.generic.model.detail;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ip_product_mixedtext")
public class ProductAttributeMixedText extends ProductAttributeBase {

    public static final String MIXED_TEXT = "mixed_text";

    @DatabaseField(columnName = ProductAttributeMixedText.MIXED_TEXT)
    private String mixedText;

    /**
     * No-argument constructor that ORMLite uses to build objects when it reads rows.
     */
    public ProductAttributeMixedText() {
    }

    public ProductAttributeMixedText(String selvimexId,String mixedText){
        // The selvimex id is set through the inherited setter.
        setSelvimexID(selvimexId);
        this.mixedText = mixedText;
    }

    public String getMixedText() {
        return mixedText;
    }

    public void setMixedText(String mixedText) {
        this.mixedText = mixedText;
    }
}
