package com.selvimex.core.android.searchapi.review.model;

/**
 * Representation of a review from the review api.
 */
public class Review {
	/**
	 * Plain data holder for one review; the setters store values as given and nothing is checked
	 * here.
	 */
	private String review;

	/**
	 * May be null when the company has not answered; ReviewGUIWrapper checks for null before
	 * reading its text or date.
	 */
	private CompanyResponse companyResponse;

	/**
	 * Kept as the raw string; ReviewGUIWrapper parses it as yyyy-MM-dd and shows it unchanged if
	 * parsing fails.
	 */
	private String time;

	/**
	 * A primitive, so a review with no rating reads as 0 rather than null.
	 */
	private int rating;

	private String reviewSummary;

	private String alias;

	private String submissionId;

	private String facebookId;

	private String companyName;

	/**
	 * @return User's review about a company
	 */
	public String getReview() {
		return review;
	}

	/**
	 * @param review User's review about a company
	 */
	public void setReview(String review) {
		this.review = review;
	}

	/**
	 * @return company's response about the review
	 */
	public CompanyResponse getCompanyResponse() {
		return companyResponse;
	}

	/**
	 * @param companyResponse company's response about the review
	 */
	public void setCompanyResponse(CompanyResponse companyResponse) {
		this.companyResponse = companyResponse;
	}

	/**
	 * @return submission date, format: YYYY-MM-DD
	 */
	public String getTime() {
		return time;
	}

	/**
	 * @param time submission date, format: YYYY-MM-DD
	 */
	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * @return review rating
	 */
	public int getRating() {
		return rating;
	}

	/**
	 * @param rating review rating
	 */
	public void setRating(int rating) {
		this.rating = rating;
	}

	/**
	 * @return review title
	 */
	public String getReviewSummary() {
		return reviewSummary;
	}

	/**
	 * @param reviewSummary review title
	 */
	public void setReviewSummary(String reviewSummary) {
		this.reviewSummary = reviewSummary;
	}

	/**
	 * @return given name in full review
	 */
	public String getAlias() {
		return alias;
	}

	/**
	 * @param alias given name in full review
	 */
	public void setAlias(String alias) {
		this.alias = alias;
	}

	/**
	 * @return submission id
	 */
	public String getSubmissionId() {
		return submissionId;
	}

	/**
	 * @param submissionId submission id
	 */
	public void setSubmissionId(String submissionId) {
		this.submissionId = submissionId;
	}

	/**
	 * @return facebook id of the user
	 */
	public String getFacebookId() {
		return facebookId;
	}

	/**
	 * @param facebookId facebook id of the user
	 */
	public void setFacebookId(String facebookId) {
		this.facebookId = facebookId;
	}

	/**
	 * @return name of company
	 */
	public String getCompanyName() {
		return companyName;
	}

	/**
	 * @param companyName name of company
	 */
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

}
