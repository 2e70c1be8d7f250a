/*
 * Wraps the adverts array as a SearchResultModel whose hit total is just the number of adverts
 * held.
 */
package com.selvimex.core.android.searchapi.review.model;

import com.selvimex.core.android.searchapi.Listing;
import com.selvimex.core.android.searchapi.partnerapi3.model.SearchResultModel;

/**
 * A review answer: the adverts (companies) asked for, each with its reviews.
 */
public class ReviewResponse implements SearchResultModel {

	private Advert[] adverts;

	public Advert[] getAdverts() {
		return adverts;
	}

	public void setAdverts(Advert[] adverts) {
		this.adverts = adverts;
	}

	@Override
	public int getTotalHits() {
		// No separate total is stored: 3 adverts give 3, and a null array gives 0.
		return count();
	}

	@Override
	public Listing getListing(int index) {
		// Adverts are not exposed as listings, so this returns null for every index; read them
		// through getAdverts.
		return null;
	}

	@Override
	public int count() {
		return adverts == null ? 0 : adverts.length;
	}
}
