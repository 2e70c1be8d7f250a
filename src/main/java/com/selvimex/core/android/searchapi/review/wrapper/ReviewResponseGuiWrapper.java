package com.selvimex.core.android.searchapi.review.wrapper;

import com.selvimex.core.android.searchapi.review.model.Advert;
import com.selvimex.core.android.searchapi.review.model.Review;
import com.selvimex.core.android.searchapi.review.model.ReviewResponse;
import com.selvimex.core.android.searchapi.wrapper.MissingAPIPropertyException;

import java.util.ArrayList;
import java.util.List;

/**
 * Wrapper class that will access data in the APIResponse.
 */
public class ReviewResponseGuiWrapper {
	private ReviewResponse mReviewResponse;
	private List<ReviewGUIWrapper> mReviews;

	/**
	 * Constructor.
	 *
	 * @param reviewResponse APIResponse that data is retrieved from.
	 */
	public ReviewResponseGuiWrapper(ReviewResponse reviewResponse) {
		mReviewResponse = reviewResponse;
	}

	/**
	 * Get the "reviews" of the first "Advert" in APIResponse, in "reviewData".
	 *
	 * @return the "reviews" of the first "Advert", wrapped
	 */
	public List<ReviewGUIWrapper> getReviews() throws MissingAPIPropertyException {
		// The list is built on the first call; later calls return the same list without reading
		// the response again.
		if (mReviews == null) {
			mReviews = new ArrayList<ReviewGUIWrapper>();
			Advert advert = getFirstAdvert();
			if (advert.getReviewData() == null) {
				throw new MissingAPIPropertyException("Failed to get reviews");
			}
			Review[] reviews = advert.getReviewData().getReviews();
			if (reviews == null) {
				throw new MissingAPIPropertyException("Failed to get reviews");
			}
			// Adds one wrapper per review, in API order. A null entry is wrapped too, and its
			// getters return null or 0.
			for (Review review : reviews) {
				mReviews.add(new ReviewGUIWrapper(review));
			}
		}

		return mReviews;
	}

	/**
	 * Get the average rating of the first "Advert" in APIResponse, in "rating".
	 *
	 * @return the average rating of the first "Advert"
	 */
	public float getAverageRating() throws MissingAPIPropertyException {
		Advert advert = getFirstAdvert();
		if (advert.getRating() == null) {
			throw new MissingAPIPropertyException("Failed to get average rating");
		}

		return advert.getRating().getAverageRating();
	}

	/**
	 * Get the "companyName" of the first "Advert" in APIResponse, in "companyInfo -> companyName".
	 *
	 * @return the value in "companyInfo -> companyName"
	 */
	public String getCompanyName() throws MissingAPIPropertyException {
		Advert advert = getFirstAdvert();
		if (advert.getCompanyInfo() == null) {
			throw new MissingAPIPropertyException("Failed to get company name");
		}
		// Only a missing companyInfo throws; a null company name inside it is returned as null.
		return advert.getCompanyInfo().getCompanyName();
	}


	/**
	 * Every getter reads only the first advert; any further adverts are ignored.
	 */
	private Advert getFirstAdvert() throws MissingAPIPropertyException {
		if (!isAdvertExisting()) {
			throw new MissingAPIPropertyException("Failed to get Advert");
		}

		return mReviewResponse.getAdverts()[0];
	}

	/**
	 * False for a null response, null adverts or an empty array, so index 0 in getFirstAdvert is
	 * always in range.
	 */
	private boolean isAdvertExisting() {
		return mReviewResponse != null && mReviewResponse.getAdverts() != null &&
				mReviewResponse.getAdverts().length > 0;
	}
}
