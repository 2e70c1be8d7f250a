package com.selvimex.core.android.searchapi.review.wrapper;

import android.text.format.DateUtils;

import com.selvimex.core.android.searchapi.review.model.Review;
import com.selvimex.core.android.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Wrapper class that will access data in the APIResponse.
 */
public class ReviewGUIWrapper {
	private Review mReview;
	private SimpleDateFormat mDateFormat;

	/**
	 * Constructor.
	 *
	 * @param review APIResponse that data is retrieved from.
	 */
	public ReviewGUIWrapper(Review review) {
		this.mReview = review;

		// The pattern matches the YYYY-MM-DD review and response dates. Each wrapper has its own
		// instance, since SimpleDateFormat keeps state while parsing.
		mDateFormat = new SimpleDateFormat("yyyy-MM-dd");
	}

	/**
	 * Get the text of the review.
	 *
	 * @return the value of review
	 */
	public String getReview() {
		return mReview != null ? mReview.getReview() : null;
	}

	/**
	 * Get the text of the company's response to the review.
	 *
	 * @return the "text" in "companyResponse"
	 */
	public String getCompanyResponseText() {
		return mReview != null && mReview.getCompanyResponse() != null ? mReview.getCompanyResponse().getText() : null;
	}

	/**
	 * Get the formatted date of the company's response to the review.
	 *
	 * @return the formatted "date" in "companyResponse"
	 */
	public String getCompanyResponseDate() {
		return mReview != null && mReview.getCompanyResponse() != null ?
				getFormattedDate(mReview.getCompanyResponse().getDate()) : null;
	}

	/**
	 * Get the time when review was submitted.
	 *
	 * @return the value of time
	 */
	public String getTime() {
		return mReview != null ? getFormattedDate(mReview.getTime()) : null;
	}

	/**
	 * Get the rating of the review.
	 *
	 * @return the value of rating
	 */
	public int getRating() {
		// 0 stands for a missing review, the same value as an unset rating.
		return mReview != null ? mReview.getRating() : 0;
	}

	/**
	 * Get the summary of the review.
	 *
	 * @return the value of reviewSummary
	 */
	public String getReviewSummary() {
		return mReview != null ? mReview.getReviewSummary() : null;
	}

	/**
	 * Returns given name of the one who has posted the review.
	 *
	 * @return the value of alias
	 */
	public String getAlias() {
		return mReview != null ? mReview.getAlias() : null;
	}

	private String getFormattedDate(String date) {
		// Null or blank input is returned unchanged, so a missing date stays null.
		if (StringUtils.isBlank(date)) {
			return date;
		}

		try {
			// With a minimum resolution of one week, no relative units such as days or hours
			// apply, so the parsed date is shown in the device's numeric date form.
			return DateUtils.getRelativeTimeSpanString(
					mDateFormat.parse(date).getTime(),
					System.currentTimeMillis(),
					DateUtils.WEEK_IN_MILLIS,
					DateUtils.FORMAT_NUMERIC_DATE
			).toString();

		} catch (ParseException pe) {
			// Text that does not parse is shown as received rather than dropped.
			return date;
		}
	}
}
