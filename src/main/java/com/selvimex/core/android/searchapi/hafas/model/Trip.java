package com.selvimex.core.android.searchapi.hafas.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * One trip of a public-transport search: its legs in order, stored under the search's trip list.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "trip")
public class Trip {

    public static final String TRIPLIST_ID = "triplist_id";

    @DatabaseField(generatedId = true)
    private long id;
    @DatabaseField(foreign = true, columnName = TRIPLIST_ID, index = true)
    private TripList tripList;
    @ForeignCollectionField(eager = true, orderColumnName = "idx")
    private ForeignCollection<Leg> legs;

    @JsonProperty("LegList")
    private LegList legList;

    @JsonIgnore
    public long getId() {
        return id;
    }

    /**
     * The stored legs; for an answer not yet stored, the ones it gives.
     */
    @JsonIgnore
    public Collection<Leg> getLegs() {
        if (legs != null) {
            return legs;
        }
        return legList == null || legList.leg == null ? new ArrayList<Leg>() : legList.leg;
    }

    @JsonIgnore
    public void setTripList(TripList tripList) {
        this.tripList = tripList;
    }

    /** The legs of a trip in the answer. */
    public static class LegList {

        @JsonProperty("Leg")
        List<Leg> leg;
    }
}
