/*
 * A stop or address that is mapped from JSON and stored as an ORMLite row. A Leg's origin and
 * destination are both kept as these rows, told apart by the origin flag.
 */
package com.selvimex.core.android.searchapi.hafas.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A stop or address of a public-transport trip leg, as the HAFAS trip answer gives it (coordinates as
 * text): the leg's origin or destination, stored with its leg and trip.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "place")
public class Place {

    public static final String LEG_ID = "leg_id";
    public static final String TRIP_ID = "trip_id";
    public static final String ORIGIN = "origin";

    @DatabaseField(generatedId = true)
    private long id;
    /**
     * The Leg.getPlaces collection is found through this column.
     */
    @DatabaseField(foreign = true, columnName = LEG_ID, index = true)
    private Leg leg;
    /**
     * A plain id rather than a foreign object, so places can be queried by trip without loading
     * the Trip.
     */
    @DatabaseField(columnName = TRIP_ID, index = true)
    private long tripId;
    /**
     * The JSON field "extId" becomes apiId.
     */
    @JsonProperty("extId")
    @DatabaseField
    private String apiId;
    @DatabaseField
    private String name;
    @DatabaseField
    private String lat;
    @DatabaseField
    private String lon;
    @DatabaseField
    private String date;
    @DatabaseField
    private String time;
    /**
     * Both of a leg's places sit in the same collection, so this flag is the only stored mark of
     * which one is the origin. The storing code must set it, because JSON does not set it.
     */
    @DatabaseField(columnName = ORIGIN)
    private boolean origin;

    @JsonIgnore
    public long getId() {
        return id;
    }

    public String getApiId() {
        return apiId;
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

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public boolean isOrigin() {
        return origin;
    }

    @JsonIgnore
    public void setOrigin(boolean origin) {
        this.origin = origin;
    }

    @JsonIgnore
    public void setLeg(Leg leg) {
        this.leg = leg;
    }

    @JsonIgnore
    public void setTripId(long tripId) {
        this.tripId = tripId;
    }
}
