/*
 * ORMLite entity for "kli_entry", read and written through AndroidBaseDaoImpl. Each row ties a
 * source record, by selvimex id and otf id, to a target record's id, label and heading.
 */
package com.selvimex.core.android.searchapi.generic.model.kli;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.selvimex.core.android.orm.AndroidBaseDaoImpl;

/**
 * One entry under a KLI heading: the record it points to (its selvimex id, label and heading).
 * The id column is "_id", as cursor adapters read it.
 */
@DatabaseTable(tableName = "kli_entry", daoClass = AndroidBaseDaoImpl.class)
public class KliEntry {

    @DatabaseField(generatedId = true, columnName = "_id")
    private long id;
    /**
     * Same column names as KliCategory.SELVIMEX_ID and OTF_ID, but written here as literals, so
     * renaming a constant there does not carry over to this class.
     */
    @DatabaseField(columnName = "selvimex_id")
    private String selvimexID;
    @DatabaseField(columnName = "otf_id")
    private Integer otfID;
    @DatabaseField(columnName = "target_selvimex_id")
    private String targetSelvimexId;
    @DatabaseField(columnName = "target_label")
    private String targetLabel;
    /**
     * Held as a String, unlike otfID, which is an Integer.
     */
    @DatabaseField(columnName = "target_heading_id")
    private String targetHeadingId;

    /**
     * selvimexID and otfID have setters but no getters, so they are read only through queries on
     * their columns.
     */
    public void setSelvimexID(String selvimexID) {
        this.selvimexID = selvimexID;
    }

    public void setOtfID(Integer otfID) {
        this.otfID = otfID;
    }

    public String getTargetSelvimexId() {
        return targetSelvimexId;
    }

    public void setTargetSelvimexId(String targetSelvimexId) {
        this.targetSelvimexId = targetSelvimexId;
    }

    public String getTargetLabel() {
        return targetLabel;
    }

    public void setTargetLabel(String targetLabel) {
        this.targetLabel = targetLabel;
    }

    public String getTargetHeadingId() {
        return targetHeadingId;
    }

    public void setTargetHeadingId(String targetHeadingId) {
        this.targetHeadingId = targetHeadingId;
    }
}
