package com.selvimex.core.android.searchapi.xi.wrapper;

import android.location.Location;

import com.selvimex.core.android.location.LookupLocation;
import com.selvimex.core.android.searchapi.generic.model.PhoneNumber;
import com.selvimex.core.android.searchapi.generic.model.person.Person;
import com.selvimex.core.android.searchapi.wrapper.MissingAPIPropertyException;
import com.selvimex.core.android.searchapi.xi.XIInvalidSearchResultException;
import com.selvimex.core.android.searchapi.xi.model.Address;
import com.selvimex.core.android.searchapi.xi.model.Feature;
import com.selvimex.core.android.searchapi.xi.model.PhoneNumberExtended;
import com.selvimex.core.android.util.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The Class PersonModelFactory.
 * 
 */
public class PersonModelFactory extends ModelFactory {

	/**
	 * Generates a Generic Person generated from a feature.
	 * 
	 * @param feature
	 *            the feature
	 * 
	 * @return the generic person model
	 * 
	 * @throws XIInvalidSearchResultException
	 *             the xI invalid search result exception
	 */
	public static Person createPersonFromXIFeature(final Feature feature) throws XIInvalidSearchResultException {
		// As for companies, only the id is mandatory. Name, address, phone and location are each
		// optional and left unset when missing, without stopping the remaining fields.
		final Person lPerson = new Person();

		if (feature == null) {
			throw new XIInvalidSearchResultException("Feature was null");
		}

		try {
			lPerson.setId(getIdFromFeature(feature));
		} catch (MissingAPIPropertyException e) {
			throw new XIInvalidSearchResultException("Feature had no id");
		}

		try {
			// A blank name counts as missing and leaves the name unset.
			lPerson.setName(getNameFromFeature(feature));
		} catch (MissingAPIPropertyException e) {
		}
		try {
			lPerson.setStreetName(getStreetNameFromFeature(feature));
		} catch (MissingAPIPropertyException e) {
		}
		try {
			lPerson.setPostcodeAndArea(getPostcodeAndAreaFromFeature(feature));
		} catch (MissingAPIPropertyException e) {
		}
		try {
			lPerson.setPrimaryTelephoneNumber(getPrimaryTelephoneNumberFromFeature(feature));
		} catch (MissingAPIPropertyException e) {
		}

		try {
			// Latitude and longitude are set together or not at all.
			Location location = getLocationFromFeature(feature);
			lPerson.setLatitude(location.getLatitude());
			lPerson.setLongitude(location.getLongitude());
		} catch (MissingAPIPropertyException e) {
		}

		return lPerson;

	}

	/**
	 * Extracts person info from the location feature and returns it.
	 * 
	 * @param pFeature
	 *            the feature
	 * 
	 * @return the string
	 * 
	 * @throws MissingAPIPropertyException
	 *             the missing api property exception
	 */
	private static String getNameFromFeature(final Feature pFeature) throws MissingAPIPropertyException {
		if (pFeature == null) {
			throw new MissingAPIPropertyException("Feature has no name.");
		}

		if (StringUtils.isBlank(pFeature.getName())) {
			throw new MissingAPIPropertyException("Invalid feature.");
		}

		return pFeature.getName();
	}

	/**
	 * Gets the location from feature.
	 * 
	 * @param feature
	 *            the feature
	 * 
	 * @return the location from feature
	 * 
	 * @throws MissingAPIPropertyException
	 *             the missing api property exception
	 */
	private static Location getLocationFromFeature(final Feature feature) throws MissingAPIPropertyException {
		Location location = null;

		if (feature != null && feature.getGeometry() != null) {
			double[] coordinates = feature.getGeometry().getLocationCoordinates();
			// Coordinates must be exactly two values, longitude first and latitude second. For
			// example, {18.07, 59.33} gives latitude 59.33 and longitude 18.07.
			if (coordinates != null && coordinates.length == 2) {
				location = new LookupLocation();
				location.setLatitude(coordinates[1]);
				location.setLongitude(coordinates[0]);
			}
		}

		if (location == null) {
			throw new MissingAPIPropertyException("No location in XI API Company feature: " + feature.getCompanyName());
		}

		return location;
	}

	/**
	 * Extracts all the phone numbers for the entity from the XI search api feature.
	 * 
	 * @return the list containing all the available telephone numbers
	 * @throws MissingAPIPropertyException
	 *             the missing API property exception
	 */
	protected static Collection<PhoneNumber> getAllPhoneNumbersFromFeature(final Feature feature) throws MissingAPIPropertyException {
		// The feature's own numbers come first, then each address's numbers in address order, and
		// duplicates are kept. A null feature yields an empty list rather than an exception.
		ArrayList<PhoneNumber> phoneNumbers = new ArrayList<PhoneNumber>();

		if (feature != null) {
			populateExtendedNumbers(phoneNumbers, feature.getPhoneNumbersExtended());
			// get addresses
			if (feature.getAddresses() != null) {
				for (Address address : feature.getAddresses()) {
					if (address != null) {
						populateExtendedNumbers(phoneNumbers, address.getPhoneNumbersExtended());
					}
				}
			}
		}
		return phoneNumbers;
	}

	/**
	 * Extracts the phone numbers from the extended num array and adds them to the provided list.
	 */
	protected static void populateExtendedNumbers(List<PhoneNumber> existingPhoneNumbers, PhoneNumberExtended[] numbersExtended) {
		// This appends to the given list without clearing it. A null or empty array adds nothing.
		if (numbersExtended == null || numbersExtended.length <= 0) {
			return;
		}

		for (PhoneNumberExtended extended : numbersExtended) {
			existingPhoneNumbers.add(new PhoneNumber(extended.getNumber(), extended.getType()));
		}
	}

}
