/*
 * A departure that is mapped from JSON and stored as an ORMLite row under a DepartureBoard. Its
 * two references are foreign objects. The departure row holds only their ids, so the reference
 * rows must be created first and get ids before the departure is stored.
 */
package com.selvimex.core.android.searchapi.hafas.model.departureboard;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.selvimex.core.android.searchapi.hafas.model.GeometryRef;
import com.selvimex.core.android.searchapi.hafas.model.JourneyDetailRef;

/**
 * One departure from a station: line, means, direction and time, with its journey and geometry
 * references.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "departure")
public class Departure {

    /**
     * DepartureBoard's departures collection is found through this column.
     */
    public static final String BOARD_ID = "departureboard_id";

    @DatabaseField(generatedId = true)
    private long id;
    /**
     * This is set through setDepartureBoard before storing. Left null, the departure belongs to no
     * board.
     */
    @DatabaseField(foreign = true, columnName = BOARD_ID, index = true)
    private DepartureBoard departureBoard;
    @DatabaseField
    private String name;
    @DatabaseField
    private String type;
    @DatabaseField
    private String direction;
    @DatabaseField
    private String local;
    @DatabaseField
    private String date;
    @DatabaseField
    private String time;
    /**
     * The JSON field "JourneyDetailRef" fills this field. In the table, only the referenced row's
     * id is kept.
     */
    @JsonProperty("JourneyDetailRef")
    @DatabaseField(foreign = true)
    private JourneyDetailRef journeyDetailRef;
    /**
     * This works the same way as the journey reference, for the field "GeometryRef".
     */
    @JsonProperty("GeometryRef")
    @DatabaseField(foreign = true)
    private GeometryRef geometryRef;

    @JsonIgnore
    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getDirection() {
        return direction;
    }

    public String getLocal() {
        return local;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    /**
     * For a departure loaded from the database, this is a foreign object that ORMLite does not
     * auto-refresh. It may carry only its id until it is refreshed.
     */
    @JsonIgnore
    public JourneyDetailRef getJourneyDetailRef() {
        return journeyDetailRef;
    }

    @JsonIgnore
    public GeometryRef getGeometryRef() {
        return geometryRef;
    }

    @JsonIgnore
    public void setDepartureBoard(DepartureBoard departureBoard) {
        this.departureBoard = departureBoard;
    }
}
