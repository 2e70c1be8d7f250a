/*
 * A note of a trip leg, mapped from JSON and stored as an ORMLite row whose leg column points back
 * to its Leg.
 */
package com.selvimex.core.android.searchapi.hafas.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A note of a trip leg, under a key (operator, other line name, flight number ...).
 */
@DatabaseTable(tableName = "note")
public class Note {

    public static final String LEG_ID = "leg_id";

    @DatabaseField(generatedId = true)
    private long id;
    /**
     * The foreign column stores the leg's id, so setLeg needs a leg that already has its generated
     * id.
     */
    @DatabaseField(foreign = true, columnName = LEG_ID, index = true)
    private Leg leg;
    @DatabaseField
    private String key;
    /**
     * The JSON field "value" is read into this description field.
     */
    @JsonProperty("value")
    @DatabaseField
    private String description;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @JsonIgnore
    public void setLeg(Leg leg) {
        this.leg = leg;
    }
}
