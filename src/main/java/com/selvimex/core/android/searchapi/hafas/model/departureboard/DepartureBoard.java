/*
 * One station's stored departures, loaded by ORMLite eagerly and in insertion order through
 * Departure's departureboard_id column.
 */
package com.selvimex.core.android.searchapi.hafas.model.departureboard;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Collection;

/**
 * The stored departures of one station, first departure first.
 */
@DatabaseTable(tableName = "departureboard")
public class DepartureBoard {

    @DatabaseField(generatedId = true)
    private long id;
    /**
     * This text is kept as given. Nothing here makes a station unique across boards.
     */
    @DatabaseField
    private String stationId;
    @ForeignCollectionField(eager = true, orderColumnName = "id")
    private ForeignCollection<Departure> departures;

    public long getId() {
        return id;
    }

    public String getStationId() {
        return stationId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    /**
     * This is null for a board that ORMLite has not read, such as a newly built one.
     */
    public Collection<Departure> getDepartures() {
        return departures;
    }
}
