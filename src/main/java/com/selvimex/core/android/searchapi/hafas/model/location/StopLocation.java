/*
 * A stop from the location answer that is also an ORMLite row, tied to its search by a plain list
 * id. The database key and the HAFAS stop id are kept in separate columns.
 */
package com.selvimex.core.android.searchapi.hafas.model.location;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A public-transport stop from the HAFAS location service (coordinates as text), stored under the
 * location search that found it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "stoplocation")
public class StopLocation {

    public static final String LIST_ID = "list_id";
    public static final String STATION_ID = "station_id";

    /**
     * The column is named "_id", the name Android's cursor adapters need, so stored stops can be
     * shown straight from a cursor.
     */
    @DatabaseField(generatedId = true, columnName = "_id")
    private long dbId;
    /**
     * A plain id rather than a foreign object. The storing code sets it through setListId to group
     * the stops of one search.
     */
    @DatabaseField(columnName = LIST_ID, index = true)
    private long listId;
    /**
     * This holds the stop's HAFAS id in the station_id column. It is indexed but not unique, so
     * the same station can appear under many lists.
     */
    @DatabaseField(columnName = STATION_ID, index = true)
    private String id;
    @DatabaseField
    private String name;
    @DatabaseField
    private String lat;
    @DatabaseField
    private String lon;
    /**
     * This defaults to 0 when the answer gives no distance, as in a search by name.
     */
    @DatabaseField
    private int dist;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public int getDist() {
        return dist;
    }

    @JsonIgnore
    public void setListId(long listId) {
        this.listId = listId;
    }
}
