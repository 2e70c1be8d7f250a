/*
 * Wraps the street view answer as a SearchResultModel, so it can pass through the generic lookup
 * path. Its hit total and count both come from the list's size.
 */
package com.selvimex.core.android.searchapi.getapi.model;

import java.util.List;
import com.selvimex.core.android.searchapi.Listing;
import com.selvimex.core.android.searchapi.partnerapi3.model.SearchResultModel;

/**
 * The street view images found near a point, nearest first.
 */
public class StreetViewLookupResponse implements SearchResultModel {

	private List<StreetViewResponseResult> streetViewResponseResult;

	public List<StreetViewResponseResult> getStreetViewResponseResult() {
		return streetViewResponseResult;
	}

	public void setStreetViewResponseResult(List<StreetViewResponseResult> streetViewResponseResult) {
		this.streetViewResponseResult = streetViewResponseResult;
	}

	/**
	 * The answer carries no separate total, so the total is just the number of results received.
	 */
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
		// A null list, as when the answer lacked the field, counts as 0 instead of throwing.
		return streetViewResponseResult == null ? 0 : streetViewResponseResult.size();
	}
}
