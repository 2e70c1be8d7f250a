/*
 * Answer of a (reverse) geocoding lookup. It holds a total and an array of Location, and exposes
 * the locations as Listing items through SearchResultModel.
 */
package com.selvimex.core.android.searchapi.getapi.model;

import com.selvimex.core.android.searchapi.Listing;
import com.selvimex.core.android.searchapi.partnerapi3.model.SearchResultModel;

/**
 * The answer of a geocoding or reverse geocoding lookup.
 */
public class GeocodingResponse implements SearchResultModel {

	private int totalHits;
	private Location[] locations;

	public int getTotalHits() {
		return totalHits;
	}

	public void setTotalHits(int totalHits) {
		this.totalHits = totalHits;
	}

	public Location[] getLocations() {
		return locations;
	}

	public void setLocations(Location[] locations) {
		this.locations = locations;
	}

	@Override
	public Listing getListing(int index) {
		// index must be between 0 and count() - 1. A null array or an out-of-range index throws.
		return locations[index];
	}

	@Override
	public int count() {
		// A null array counts as zero, which the geocode parser treats as no hits.
		return locations == null ? 0 : locations.length;
	}
}
