package com.selvimex.core.android.searchapi.hafas.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One stored public-transport search: the trips found are stored under it.
 */
@DatabaseTable(tableName = "triplist")
public class TripList {

    @DatabaseField(generatedId = true)
    private long id;
    @DatabaseField
    private long created;

    public long getId() {
        return id;
    }

    public void setCreated(long created) {
        this.created = created;
    }
}
