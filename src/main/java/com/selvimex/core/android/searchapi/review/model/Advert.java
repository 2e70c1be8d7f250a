/*
 * Groups three nested holders (company name, average rating and an array of reviews) for one
 * advert of a review answer. Each part stays null until its setter is called, so callers check
 * each level before reading it.
 */
package com.selvimex.core.android.searchapi.review.model;

/**
 * One company in a review answer: its name, its average rating and its reviews.
 */
public class Advert {

	private CompanyInfo companyInfo;
	private Rating rating;
	private ReviewData reviewData;

	public CompanyInfo getCompanyInfo() {
		return companyInfo;
	}

	public void setCompanyInfo(CompanyInfo companyInfo) {
		this.companyInfo = companyInfo;
	}

	public Rating getRating() {
		return rating;
	}

	public void setRating(Rating rating) {
		this.rating = rating;
	}

	public ReviewData getReviewData() {
		return reviewData;
	}

	public void setReviewData(ReviewData reviewData) {
		this.reviewData = reviewData;
	}

	public static class CompanyInfo {

		private String companyName;

		public String getCompanyName() {
			return companyName;
		}

		public void setCompanyName(String companyName) {
			this.companyName = companyName;
		}
	}

	public static class Rating {

		/**
		 * A float, so a fractional average such as 4.5 keeps its fraction.
		 */
		private float averageRating;

		public float getAverageRating() {
			return averageRating;
		}

		public void setAverageRating(float averageRating) {
			this.averageRating = averageRating;
		}
	}

	public static class ReviewData {

		/**
		 * Null until set, so check it before iterating.
		 */
		private Review[] reviews;

		public Review[] getReviews() {
			return reviews;
		}

		public void setReviews(Review[] reviews) {
			this.reviews = reviews;
		}
	}
}
