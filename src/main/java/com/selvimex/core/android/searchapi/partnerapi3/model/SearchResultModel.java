package com.selvimex.core.android.searchapi.partnerapi3.model;

import com.selvimex.core.android.searchapi.Listing;

/**
 * The result of one API lookup: its hits as listings.
 */
public interface SearchResultModel {

	int getTotalHits();

	Listing getListing(int index);

	int count();
}
