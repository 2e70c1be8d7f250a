package com.selvimex.core.android.searchapi.review.model;

/**
 * The company's answer to a review: its text and date.
 */
public class CompanyResponse {

	private String text;
	private String date;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
