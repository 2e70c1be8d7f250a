/*
 * Fetches reviews for one id. startReviewSearch puts the id on an intent, performRequest builds a
 * review lookup with it, and onLookupResult wraps a successful response so getGuiWrapper can
 * return it.
 */
package com.selvimex.core.android.search.service;

import android.content.Context;
import android.content.Intent;

import com.core.app.R;
import com.selvimex.core.android.searchapi.BaseAPILookup;
import com.selvimex.core.android.searchapi.partnerapi3.model.SearchResultModel;
import com.selvimex.core.android.searchapi.review.ReviewAPILookup;
import com.selvimex.core.android.searchapi.review.wrapper.ReviewResponseGuiWrapper;

/**
 * Service to do review searches
 *
 */
public class ReviewService extends NonPaginatedSearchService<ReviewService> {

	/**
	 * Starts a new review search for the specified SELVIMEX ID 
	 * 
	 * @param selvimexId
	 * @param context
	 */
	public static void startReviewSearch(String selvimexId, Context context) {
		// The id is the only extra. getSelvimexId reads it back during scheduleTimeout.
		Intent intent = new Intent(context, ReviewService.class);

		SearchParameters.setSelvimexId(intent, selvimexId);

		context.startService(intent);
	}

	private ReviewResponseGuiWrapper guiWrapper;

	@Override
	public void clearResults() {
		guiWrapper = null;
	}
	
	/**
	 * Null before any result, after clearResults and after a failed lookup.
	 */
	public ReviewResponseGuiWrapper getGuiWrapper() { 
		return guiWrapper;
	}

	private ReviewAPILookup createLookup() {
		ReviewAPILookup reviewAPILookup = new ReviewAPILookup(
				getNetworkManager(), this, getSettings(), getString(R.string.appCode));

		this.lookup = reviewAPILookup;

		// Returns the field that was just assigned, cast back to ReviewAPILookup.
		return (ReviewAPILookup) this.lookup;
	}

	@Override
	protected void performRequest() {
		ReviewAPILookup lookup = createLookup();

		lookup.setSelvimexId(getSelvimexId());
		lookup.lookup();
	}

	@Override
	protected void onLookupResult(BaseAPILookup<? extends SearchResultModel> lookup) {
		if(lookup.isSuccessful()) {
			ReviewAPILookup reviewAPILookup = (ReviewAPILookup) lookup;
			guiWrapper = new ReviewResponseGuiWrapper(reviewAPILookup.getResponse());
		} else {
			guiWrapper = null;
		}
	}

	private String getSelvimexId() {
		// Reads the id that startReviewSearch wrote, from the inherited intent field.
		return SearchParameters.getSelvimexId(intent);
	}

	@Override
	protected String getActionName() {
		return ReviewService.class.getCanonicalName();
	}
}
