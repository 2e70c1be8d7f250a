package com.selvimex.core.android.searchapi.xi.wrapper;

import com.selvimex.core.android.searchapi.generic.model.PhoneNumber;
import com.selvimex.core.android.searchapi.wrapper.MissingAPIPropertyException;
import com.selvimex.core.android.searchapi.xi.model.Address;
import com.selvimex.core.android.searchapi.xi.model.Feature;
import com.selvimex.core.android.searchapi.xi.model.PhoneNumberExtended;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PhoneNumberModelFactory {

	/**
	 * Extracts all the phone numbers for the entity from the XI search api feature.
	 * 
	 * @return the list containing all the available telephone numbers
	 * @throws MissingAPIPropertyException
	 *             the missing API property exception
	 */
	public static Collection<PhoneNumber> getAllPhoneNumbersFromFeature(final Feature feature) throws MissingAPIPropertyException {
		// Feature numbers are listed before address numbers, in address order, and duplicates are
		// kept. A null feature gives an empty list rather than an exception.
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
	private static void populateExtendedNumbers(List<PhoneNumber> existingPhoneNumbers, PhoneNumberExtended[] numbersExtended) {
		// This only appends and never clears the caller's list. A null or empty array adds
		// nothing.
		if (numbersExtended == null || numbersExtended.length <= 0) {
			return;
		}

		for (PhoneNumberExtended extended : numbersExtended) {
			existingPhoneNumbers.add(new PhoneNumber(extended.getNumber(), extended.getType()));
		}
	}
}
