/*
 * Wraps the location answer as a SearchResultModel. The list comes from the "StopLocation" field,
 * and the hit total and count both equal its size.
 */
package com.selvimex.core.android.searchapi.hafas.model.location;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.selvimex.core.android.searchapi.Listing;
import com.selvimex.core.android.searchapi.partnerapi3.model.SearchResultModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The HAFAS location answer: the stops near a point or matching a name, nearest or best first.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LocationServiceResponse implements SearchResultModel {

    /**
     * It starts empty, so an answer without "StopLocation" gives 0 stops rather than null.
     */
    @JsonProperty("StopLocation")
    private List<StopLocation> stopLocations = new ArrayList<StopLocation>();

    public List<StopLocation> getStopLocations() {
        return stopLocations;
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
        // A list set to null by an explicit JSON null counts as 0.
        return stopLocations == null ? 0 : stopLocations.size();
    }
}
