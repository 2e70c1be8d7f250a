/*
 * Wraps the departure board answer as a SearchResultModel. The list comes from the "Departure"
 * field, and the hit total and count both equal its size.
 */
package com.selvimex.core.android.searchapi.hafas.model.departureboard;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.selvimex.core.android.searchapi.Listing;
import com.selvimex.core.android.searchapi.partnerapi3.model.SearchResultModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The HAFAS departure board answer: the next departures from a station.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DepartureBoardResponse implements SearchResultModel {

    /**
     * It starts empty, so an answer without "Departure" gives a count of 0.
     */
    @JsonProperty("Departure")
    private List<Departure> departures = new ArrayList<Departure>();

    public List<Departure> getDepartures() {
        return departures;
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
        // If JSON sets the list to an explicit null, it still counts as 0 here.
        return departures == null ? 0 : departures.size();
    }
}
