package com.selvimex.core.android.searchapi.xi.wrapper;

import com.selvimex.core.android.searchapi.wrapper.MissingAPIPropertyException;
import com.selvimex.core.android.searchapi.xi.model.Address;
import com.selvimex.core.android.searchapi.xi.model.Feature;
import com.selvimex.core.android.searchapi.xi.model.PhoneNumberExtended;
import com.selvimex.core.android.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ModelFactory {

	/**
	 * The caller must pass a non-null feature. Only a null id is rejected, so an empty id is
	 * returned as is.
	 */
	protected static String getIdFromFeature(final Feature feature) throws MissingAPIPropertyException {
		final String lId = feature.getSelvimexId();
		if (lId != null) {
			return lId;
		}

		throw new MissingAPIPropertyException("No id for Feature");
	}

	/**
	 * Takes a postcode and area from the main address of a feature and returns it as a string
	 * 
	 * @param feature
	 *            the feature
	 * @return the postcode and area
	 * @throws MissingAPIPropertyException
	 *             the missing api property exception
	 */
	protected static String getPostcodeAndAreaFromFeature(Feature feature) throws MissingAPIPropertyException {
		// Only the first address is used. Postcode and area are joined into one string, and a
		// blank result counts as missing.
		String postcode = getPostcodeAndArea(getMainAddress(feature));
		if (StringUtils.isBlank(postcode)) {
			throw new MissingAPIPropertyException("No postcode or area");
		}

		return postcode;
	}

	/**
	 * Extracts the street name from the main address of a Feature.
	 * 
	 * @param feature
	 *            the feature
	 * @return the streetname
	 * @throws MissingAPIPropertyException
	 *             the missing api property exception
	 */
	protected static String getStreetNameFromFeature(Feature feature) throws MissingAPIPropertyException {
		// The street name is the label of the first address, and a blank label counts as missing.
		String streetname = getStreetName(getMainAddress(feature));
		if (StringUtils.isBlank(streetname)) {
			throw new MissingAPIPropertyException("No street name");
		}
		return streetname;
	}

	/**
	 * Extracts the primary phone number from a Feature. Collects the extended phone numbers of all addresses and returns the
	 * first one found; if the addresses have none, the first of the feature's own extended phone numbers is returned.
	 * 
	 * @param feature
	 *            the feature
	 * @return the primary phone number
	 * @throws MissingAPIPropertyException
	 *             the missing api property exception
	 */
	protected static String getPrimaryTelephoneNumberFromFeature(final Feature feature) throws MissingAPIPropertyException {
		if (feature == null) {
			throw new MissingAPIPropertyException("Feature is null");
		}

		// This is read first but used only when no address has any numbers.
		PhoneNumberExtended[] mainPhoneNumExtended = feature.getPhoneNumbersExtended();

		PhoneNumberExtended[] addressPhoneNumExtended = null;
		List<PhoneNumberExtended> list = new ArrayList<PhoneNumberExtended>();

		if (feature.getAddresses() != null) {
			// Numbers from all addresses are gathered in address order, skipping null addresses,
			// so the first number of the earliest address with numbers wins. With address A having
			// none, address B having n1 and n2, and feature numbers m1, the result is n1.
			for (Address address : feature.getAddresses()) {
				if (address != null && address.getPhoneNumbersExtended() != null) {
					list.addAll(Arrays.asList(address.getPhoneNumbersExtended()));
				}
			}
			addressPhoneNumExtended = list.toArray(new PhoneNumberExtended[list.size()]);
		}

		if (addressPhoneNumExtended != null && addressPhoneNumExtended.length > 0) {
			// check if any of the addresses have a phone number
			return addressPhoneNumExtended[0].getPhoneNumber();

		} else if (mainPhoneNumExtended != null && mainPhoneNumExtended.length > 0) {
			// The feature's own numbers are the fallback when no address has any.
			return mainPhoneNumExtended[0].getPhoneNumber();
		}

		throw new MissingAPIPropertyException("No phone number");
	}

	/**
	 * Gets the address.
	 * 
	 * @param feature
	 *            the feature
	 * @return the address
	 * @throws MissingAPIPropertyException
	 *             the missing api property exception
	 */
	private static Address getMainAddress(final Feature feature) throws MissingAPIPropertyException {
		if (feature == null) {
			throw new MissingAPIPropertyException("Feature is invalid.");
		}

		Address[] lAddress = feature.getAddresses();
		// Only the first address counts. A null first entry means no address even if later entries
		// exist.
		if (lAddress != null && lAddress.length > 0 && lAddress[0] != null) {
			return lAddress[0];
		}

		throw new MissingAPIPropertyException("No address");
	}

	/**
	 * Gets the street name.
	 * 
	 * @param address
	 *            the address
	 * @return the street name
	 * @throws MissingAPIPropertyException
	 *             the missing API property exception
	 */
	private static String getStreetName(final Address address) throws MissingAPIPropertyException {
		if (address == null) {
			throw new MissingAPIPropertyException("No valid address.");
		}
		return address.getLabel();
	}

	/**
	 * Gets the postcode and area from an address and joins them in a single string.
	 * 
	 * @param address
	 *            the xi address
	 * @return the postcode
	 * @throws MissingAPIPropertyException
	 *             the missing api property exception
	 */
	private static String getPostcodeAndArea(final Address address) throws MissingAPIPropertyException {
		if (address == null) {
			throw new MissingAPIPropertyException("No valid address");
		}
		return StringUtils.joinNonBlank(new String[]{address.getPostcode(), address.getArea()});
	}
}
