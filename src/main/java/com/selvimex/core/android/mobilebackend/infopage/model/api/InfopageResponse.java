/*
 * Holds the infopage answer for one company and exposes it through the SearchResultModel
 * interface. count and getTotalHits both report 1 when an advert is present and 0 otherwise, while
 * getListing returns null for every index. The nested classes follow the answer's nesting, from
 * Advert down to its identifiers, company info, location coordinates and rating. The lists start
 * empty rather than null unless a setter replaces them.
 */
package com.selvimex.core.android.mobilebackend.infopage.model.api;

import com.selvimex.core.android.searchapi.Listing;
import com.selvimex.core.android.searchapi.partnerapi3.model.SearchResultModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The infopage answer for one company: its advert (ids, name, address, phone numbers, position,
 * rating) and its products.
 */
public class InfopageResponse implements SearchResultModel {

	private Advert advert;
	/**
	 * Starts as an empty list, so callers can iterate the products without a null check unless
	 * setProducts stores null here.
	 */
	private List<Product> products = new ArrayList<Product>();

	public Advert getAdvert() {
		return advert;
	}

	public void setAdvert(Advert advert) {
		this.advert = advert;
	}

	public List<Product> getProducts() {
		return products;
	}

	public void setProducts(List<Product> products) {
		this.products = products;
	}

	/**
	 * Delegates to count, so the total is never more than one hit.
	 */
	@Override
	public int getTotalHits() {
		return count();
	}

	/**
	 * Returns null for every index, including 0 when an advert is present, so the advert is
	 * reachable only through getAdvert.
	 */
	@Override
	public Listing getListing(int index) {
		return null;
	}

	/**
	 * One advert counts as one result: an answer with an advert gives 1 and one without gives 0,
	 * whatever the number of products.
	 */
	@Override
	public int count() {
		return advert == null ? 0 : 1;
	}

	public static class Advert {

		private Identifiers identifiers;
		private CompanyInfo companyInfo;
		private Address address;
		/**
		 * Empty by default, so a company without phone numbers gives an empty list rather than
		 * null.
		 */
		private List<PhoneNumber> phoneNumbers = new ArrayList<PhoneNumber>();
		private LocationInfo location;
		private Rating rating;

		public Identifiers getIdentifiers() {
			return identifiers;
		}

		public void setIdentifiers(Identifiers identifiers) {
			this.identifiers = identifiers;
		}

		public CompanyInfo getCompanyInfo() {
			return companyInfo;
		}

		public void setCompanyInfo(CompanyInfo companyInfo) {
			this.companyInfo = companyInfo;
		}

		public Address getAddress() {
			return address;
		}

		public void setAddress(Address address) {
			this.address = address;
		}

		public List<PhoneNumber> getPhoneNumbers() {
			return phoneNumbers;
		}

		public void setPhoneNumbers(List<PhoneNumber> phoneNumbers) {
			this.phoneNumbers = phoneNumbers;
		}

		public LocationInfo getLocation() {
			return location;
		}

		public void setLocation(LocationInfo location) {
			this.location = location;
		}

		public Rating getRating() {
			return rating;
		}

		public void setRating(Rating rating) {
			this.rating = rating;
		}
	}

	public static class Identifiers {

		private String selvimexId;

		public String getSelvimexId() {
			return selvimexId;
		}

		public void setSelvimexId(String selvimexId) {
			this.selvimexId = selvimexId;
		}
	}

	public static class CompanyInfo {

		private String companyName;
		private String companyText;
		private String orgNumber;

		public String getCompanyName() {
			return companyName;
		}

		public void setCompanyName(String companyName) {
			this.companyName = companyName;
		}

		public String getCompanyText() {
			return companyText;
		}

		public void setCompanyText(String companyText) {
			this.companyText = companyText;
		}

		public String getOrgNumber() {
			return orgNumber;
		}

		public void setOrgNumber(String orgNumber) {
			this.orgNumber = orgNumber;
		}
	}

	public static class LocationInfo {

		private List<Coordinate> coordinates = new ArrayList<Coordinate>();

		public List<Coordinate> getCoordinates() {
			return coordinates;
		}

		public void setCoordinates(List<Coordinate> coordinates) {
			this.coordinates = coordinates;
		}
	}

	public static class Rating {

		private boolean ratingVisible;
		private int numberOfRatings;
		/**
		 * A company with no ratings keeps both the count and the average at zero unless they are
		 * set.
		 */
		private float averageRating;

		public boolean getRatingVisible() {
			return ratingVisible;
		}

		public void setRatingVisible(boolean ratingVisible) {
			this.ratingVisible = ratingVisible;
		}

		public int getNumberOfRatings() {
			return numberOfRatings;
		}

		public void setNumberOfRatings(int numberOfRatings) {
			this.numberOfRatings = numberOfRatings;
		}

		public float getAverageRating() {
			return averageRating;
		}

		public void setAverageRating(float averageRating) {
			this.averageRating = averageRating;
		}
	}
}
