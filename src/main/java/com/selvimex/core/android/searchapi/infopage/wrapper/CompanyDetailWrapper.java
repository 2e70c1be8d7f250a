package com.selvimex.core.android.searchapi.infopage.wrapper;

import com.selvimex.core.android.util.StringUtils;
import com.selvimex.core.android.helpers.errors.NetworkException;
import com.selvimex.core.android.location.LocationUtils;
import com.selvimex.core.android.mobilebackend.infopage.model.api.Coordinate;
import com.selvimex.core.android.mobilebackend.infopage.model.api.InfopageResponse;
import com.selvimex.core.android.searchapi.generic.model.detail.Address;
import com.selvimex.core.android.searchapi.generic.model.detail.CompanyDetail;
import com.selvimex.core.android.searchapi.generic.model.detail.Location;
import com.selvimex.core.android.searchapi.generic.model.detail.PhoneNumber;
import com.selvimex.core.android.searchapi.wrapper.MissingAPIPropertyException;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers that turn an InfopageResponse into generic detail models. Every location, phone
 * number and address is tagged with the advert's Selvimex id.
 */
public class CompanyDetailWrapper {



	/**
	 * Extracts the detail
	 */
	public static CompanyDetail extractCompanyDetailsFromInfopageResponse(InfopageResponse response) throws MissingAPIPropertyException, NetworkException {
		// Here a null response or advert throws NetworkException. The other extractors throw
		// MissingAPIPropertyException for the same case.
		if ( !infopageResponseHasValidAdvert(response) ) {
			throw new NetworkException("No valid advert.");
		}

		CompanyDetail detail = new CompanyDetail();
		// Company info is checked before the id. A response missing both reports the missing
		// company info.
		if ( response.getAdvert().getCompanyInfo() == null ) {
			// We at least want something to show in the title
			throw new MissingAPIPropertyException("No valid company info.");
		}

		// SelvimexId is the primary key
		if ( response.getAdvert().getIdentifiers() == null || StringUtils.isBlank(response.getAdvert().getIdentifiers().getSelvimexId()) ) {
			// TODO: Should this be a NetworkException ?
			throw new NetworkException("Company has no Selvimex Id");
		}

		// A null name becomes an empty string. Company text and organization number are copied as
		// they are and may be null.
		detail.setSelvimexId(response.getAdvert().getIdentifiers().getSelvimexId());
		detail.setName ( response.getAdvert().getCompanyInfo().getCompanyName() == null ?  "" : response.getAdvert().getCompanyInfo().getCompanyName() );
		detail.setCompanyText(response.getAdvert().getCompanyInfo().getCompanyText());
		detail.setOrganizationNumber(response.getAdvert().getCompanyInfo().getOrgNumber());

		// If ratings are visible, set them on the detail
		boolean ratingsVisible = (response.getAdvert().getRating() != null) ? response.getAdvert().getRating().getRatingVisible() : false;
		// Just double-check that number of ratings exist or a judge of average rating will always be 0.0F or 0.
		boolean numberOfRatingsExist = ratingsVisible && (response.getAdvert().getRating().getNumberOfRatings() > 0);
		// Rating fields are copied only when the rating is visible, the count is above zero and
		// the average is above zero. Otherwise the detail keeps its defaults. ratingsVisible is
		// false when the rating object is null, so the short-circuit keeps the count check from
		// touching a null rating.
		if ( ratingsVisible && numberOfRatingsExist && response.getAdvert().getRating().getAverageRating() > 0.0F ) {
			detail.setRatingsVisible(ratingsVisible);
			detail.setNumberOfRatings(response.getAdvert().getRating().getNumberOfRatings());
			detail.setAverageRating ( response.getAdvert().getRating().getAverageRating() );
		}


		return detail;
	}

	/**
	 * Extracts all locations of the company
	 */
	public static List<Location> getCompanyLocationsFromInfopageResponse(InfopageResponse response) throws MissingAPIPropertyException, NetworkException {

		if ( !infopageResponseHasValidAdvert(response) ) {
			throw new MissingAPIPropertyException("No valid advert.");
		}

		// SelvimexId is the primary key
		if ( response.getAdvert().getIdentifiers() == null || StringUtils.isBlank(response.getAdvert().getIdentifiers().getSelvimexId()) ) {
			// TODO: Should this be a NetworkException ?
			throw new NetworkException("Company has no Selvimex Id");
		}

		List<Location> list = new ArrayList<Location>();
		// The advert's location and its coordinate list must be present, because neither is
		// null-checked here.
		for (Coordinate coordinate : response.getAdvert().getLocation().getCoordinates() ) {
			// Invalid coordinates are dropped without an error, so the returned list can be empty.
			if ( LocationUtils.isValidCoordinate(coordinate)) {
				list.add(new Location(
						response.getAdvert().getIdentifiers().getSelvimexId(),
						coordinate.getType(),
						coordinate.getUse(),
						coordinate.getLatitude(),
						coordinate.getLongitude()
						));

			}
		}

		return list;

	}

	/**
	 * Gather all phone numbers of the company
	 */
	public static List<PhoneNumber> getCompanyPhonenumbersFromInfopageResponse(InfopageResponse response) throws MissingAPIPropertyException, NetworkException {
		if ( !infopageResponseHasValidAdvert(response) ) {
			throw new MissingAPIPropertyException("No valid advert.");
		}

		// SelvimexId is the primary key
		if ( response.getAdvert().getIdentifiers() == null || StringUtils.isBlank(response.getAdvert().getIdentifiers().getSelvimexId()) ) {
			// TODO: Should this be a NetworkException ?
			throw new NetworkException("Company has no Selvimex Id");
		}

		List<PhoneNumber> list = new ArrayList<PhoneNumber>();
		// The phone number list must be non-null. Entries are copied without filtering, so blank
		// numbers are kept.
		for (com.selvimex.core.android.mobilebackend.infopage.model.api.PhoneNumber number : response.getAdvert().getPhoneNumbers() ) {
			list.add(new PhoneNumber(
					response.getAdvert().getIdentifiers().getSelvimexId(),
					number.getPhoneNumber(),
					number.getType(),
					number.getLabel()
					));
		}

		return list;
	}

	/**
	 * Gather address of the company
	 */
	public static List<Address> getCompanyAddressesFromInfopageResponse(InfopageResponse response) throws MissingAPIPropertyException, NetworkException {
		if ( !infopageResponseHasValidAdvert(response) ) {
			throw new MissingAPIPropertyException("No valid advert.");
		}

		// SelvimexId is the primary key
		if ( response.getAdvert().getIdentifiers() == null || StringUtils.isBlank(response.getAdvert().getIdentifiers().getSelvimexId()) ) {
			// TODO: Should this be a NetworkException ?
			throw new NetworkException("Company has no Selvimex Id");
		}

		// An address is required, and the result always holds exactly one entry.
		if ( response.getAdvert().getAddress() == null ) {
			throw new MissingAPIPropertyException("Company has no address.");
		}

		List<Address> list = new ArrayList<Address>();
		list.add ( new Address(
				response.getAdvert().getIdentifiers().getSelvimexId(),
				response.getAdvert().getAddress().getStreetName(),
				response.getAdvert().getAddress().getHouseName(),
				response.getAdvert().getAddress().getPostCode(),
				response.getAdvert().getAddress().getPostArea()
				) );
		return list;
	}

	/**
	 * Internal method to check if an InfopageResponse is of a valid type
	 */
	private static boolean infopageResponseHasValidAdvert(InfopageResponse response) {
		// True only when both the response and its advert are non-null.
		return (response != null && response.getAdvert() != null);
	}
}
