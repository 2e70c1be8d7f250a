/*
 * Serves both as the JSON shape of a trip leg and as an ORMLite row under a Trip. Origin,
 * Destination and Notes are filled only by JSON. They have no DatabaseField, so the places are
 * kept as Place rows and the notes as Note rows, linked back to this leg. getPlaces and getNotes
 * give the same view whether the object was just parsed or was read from the database.
 */
package com.selvimex.core.android.searchapi.hafas.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * One leg of a trip: its means (type), line (local number), direction, from and to place, and notes.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "leg")
public class Leg {

    public static final String TRIP_ID = "trip_id";

    /**
     * This id is assigned by ORMLite on insert. Until then it is 0.
     */
    @DatabaseField(generatedId = true)
    private long id;
    @DatabaseField(foreign = true, columnName = TRIP_ID, index = true)
    private Trip trip;
    /**
     * The leg's position in its trip. Trip's leg collection is ordered by this column, so it must
     * be set before storing.
     */
    @DatabaseField
    private int idx;
    @DatabaseField
    private String name;
    @DatabaseField
    private String type;
    @DatabaseField
    private String direction;
    @DatabaseField
    private String local;
    /**
     * ORMLite fills this only for rows it reads, loading the places eagerly in insertion order. A
     * leg freshly parsed from JSON leaves it null.
     */
    @ForeignCollectionField(eager = true, orderColumnName = "id")
    private ForeignCollection<Place> places;

    /**
     * This field is absent from the table, so after a reload only the places collection still
     * holds the origin.
     */
    @JsonProperty("Origin")
    private Place origin;
    @JsonProperty("Destination")
    private Place destination;
    @JsonProperty("Notes")
    private Notes notes;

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

    /**
     * The stored origin and destination; for an answer not yet stored, the ones it gives.
     */
    @JsonIgnore
    public Collection<Place> getPlaces() {
        // A reloaded leg returns its stored places. A parsed leg builds a list of origin then
        // destination, leaving out whichever is null, so the list can hold 0 to 2 places.
        if (places != null) {
            return places;
        }
        List<Place> given = new ArrayList<Place>();
        if (origin != null) {
            given.add(origin);
        }
        if (destination != null) {
            given.add(destination);
        }
        return given;
    }

    @JsonIgnore
    public Place getOrigin() {
        return origin;
    }

    @JsonIgnore
    public Place getDestination() {
        return destination;
    }

    @JsonIgnore
    public List<Note> getNotes() {
        // A missing Notes object or Note array yields a new empty list. Otherwise the result is a
        // fixed-size view over the array, so adding to it throws.
        return notes == null || notes.note == null ? new ArrayList<Note>() : Arrays.asList(notes.note);
    }

    @JsonIgnore
    public void setTrip(Trip trip) {
        this.trip = trip;
    }

    @JsonIgnore
    public void setIdx(int idx) {
        this.idx = idx;
    }

    /** The notes of a leg in the answer. */
    public static class Notes {

        @JsonProperty("Note")
        Note[] note;
    }
}
