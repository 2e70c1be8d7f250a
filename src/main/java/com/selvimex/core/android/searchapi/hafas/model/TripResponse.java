/*
 * Wraps the trip answer as a SearchResultModel. The list comes from the "Trip" field, and the hit
 * total and count both equal its size.
 */
package com.selvimex.core.android.searchapi.hafas.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.selvimex.core.android.searchapi.Listing;
import com.selvimex.core.android.searchapi.partnerapi3.model.SearchResultModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The HAFAS trip answer: the trips between two points.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TripResponse implements SearchResultModel {

    /**
     * It starts empty, so an answer without "Trip" gives 0 trips rather than null.
     */
    @JsonProperty("Trip")
    private List<Trip> trips = new ArrayList<Trip>();

    public List<Trip> getTrips() {
        return trips;
    }

    @Override
    public int getTotalHits() {
        return count();
    }

    @Override
    public Listing getListing(int index) {
        return null;
    }

    @Override
    public int count() {
        // This guard still covers a "Trip" field that is explicitly null.
        return trips == null ? 0 : trips.size();
    }
}
