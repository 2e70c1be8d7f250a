package com.selvimex.core.android.searchapi.generic.model.kli;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.selvimex.core.android.orm.AndroidBaseDaoImpl;

/**
 * A KLI heading of a company (one otf id), shown as a group of the KLI result list. The id
 * column is "_id", as cursor adapters read it.
 */
@DatabaseTable(tableName = "kli_category", daoClass = AndroidBaseDaoImpl.class)
public class KliCategory {

    public static final String SELVIMEX_ID = "selvimex_id";
    public static final String OTF_ID = "otf_id";
    public static final String LABEL = "entry_label";

    @DatabaseField(generatedId = true, columnName = "_id")
    private long id;
    @DatabaseField(columnName = SELVIMEX_ID)
    private String selvimexID;
    @DatabaseField(columnName = OTF_ID)
    private Integer otfID;
    @DatabaseField
    private String style;
    @DatabaseField(columnName = LABEL)
    private String label;

    public String getSelvimexID() {
        return selvimexID;
    }

    public void setSelvimexID(String selvimexID) {
        this.selvimexID = selvimexID;
    }

    public Integer getOtfID() {
        return otfID;
    }

    public void setOtfID(Integer otfID) {
        this.otfID = otfID;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
