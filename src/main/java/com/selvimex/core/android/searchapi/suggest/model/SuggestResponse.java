/*
 * Adapts the suggestion items array to SearchResultModel and counts each item as a hit.
 */
package com.selvimex.core.android.searchapi.suggest.model;

import com.selvimex.core.android.searchapi.Listing;
import com.selvimex.core.android.searchapi.partnerapi3.model.SearchResultModel;

/**
 * The suggestions for a typed search word.
 */
public class SuggestResponse implements SearchResultModel {

	private Item[] items;

	public Item[] getItems() {
		return items;
	}

	public void setItems(Item[] items) {
		this.items = items;
	}

	@Override
	public int getTotalHits() {
		// Equals count(): 5 items give 5, and a null array gives 0.
		return count();
	}

	@Override
	public Listing getListing(int index) {
		// Items are not returned as Listings, so every index yields null; read them through
		// getItems instead.
		return null;
	}

	@Override
	public int count() {
		return items == null ? 0 : items.length;
	}
}
