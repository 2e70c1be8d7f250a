package com.selvimex.core.android.searchapi.infopage.wrapper;

import com.selvimex.core.android.util.StringUtils;
import com.selvimex.core.android.mobilebackend.infopage.model.api.Address;
import com.selvimex.core.android.mobilebackend.infopage.model.api.InfopageResponse;
import com.selvimex.core.android.mobilebackend.infopage.model.api.PhoneNumber;
import com.selvimex.core.android.searchapi.wrapper.MissingAPIPropertyException;

import java.util.List;

/**
 * The purpose of this class is to make the infopage information easily
 * accessible to the client.
 */
public class InfopageGuiWrapper {

	private InfopageResponse mInfoPageResponse;

	/**
	 * The response may be null. Each getter checks it and throws MissingAPIPropertyException
	 * instead.
	 */
	public InfopageGuiWrapper(InfopageResponse infoPageResponse) {
		this.mInfoPageResponse = infoPageResponse;
	}

	/**
	 * Gives the properly parsed company name to be displayed on the detail page.
	 * @return The name of the company, or an empty string if no name exists.
	 */
	public String getCompanyDetailName() throws MissingAPIPropertyException {
		if ( !infopageResponseHasValidAdvert() ) {
			throw new MissingAPIPropertyException("No valid advert.");
		}

		if ( mInfoPageResponse.getAdvert().getCompanyInfo() == null) {
			// We at least want something to show in the title
			throw new MissingAPIPropertyException("No valid company info.");
		}
		return (mInfoPageResponse.getAdvert().getCompanyInfo().getCompanyName() == null ?  "" : mInfoPageResponse.getAdvert().getCompanyInfo().getCompanyName());
	}

	/**
	 * Gets a formatted address string.
	 * @throws MissingAPIPropertyException If the address object does not exist
	 */
	public String getAddress() throws MissingAPIPropertyException {
		String address = "";
		if ( !infopageResponseHasValidAdvert() ) {
			throw new MissingAPIPropertyException("No valid advert.");
		}
		// A missing address object causes a NullPointerException in the helpers. It is caught,
		// leaving the address blank, and the check below then reports "No address".
		try {
			Address addressObject = mInfoPageResponse.getAdvert().getAddress();
			String streetname = getStreetName(addressObject);
			String postal = getPostcodeAndArea(addressObject);
			// Separate street and postal info with a comma when both exist
			if ( !StringUtils.isBlank(postal) && !StringUtils.isBlank(streetname) ) {
				streetname = streetname + ",";
			}
			address =  StringUtils.joinNonBlank(streetname, postal);
		} catch ( NullPointerException npe) {
			// Do nothing
		}

		if ( StringUtils.isBlank(address) ) {
			throw new MissingAPIPropertyException ( "No address");
		}

		return address;
	}


	/**
	 * Gets the first phone number of the advert.
	 * @throws MissingAPIPropertyException Thrown if there are no phone numbers available or exists overall
	 */
	public String getPrimaryTelephoneNumber() throws MissingAPIPropertyException {
		if ( !infopageResponseHasValidAdvert() ) {
			throw new MissingAPIPropertyException("No valid advert.");
		}

		List<PhoneNumber> phoneNumbers = mInfoPageResponse.getAdvert().getPhoneNumbers();
		if ( phoneNumbers != null && phoneNumbers.size()  > 0 ) {
			// Only the list is checked. The first entry's number is returned as it is, even if it
			// is blank.
			return phoneNumbers.get(0).getPhoneNumber();
		} else {
			throw new MissingAPIPropertyException("No phone number");
		}
	}

	/**
	 * Gets the postcode and area
	 */
	private String getPostcodeAndArea(Address address) {
		// Either part may be missing; blank parts are left out of the join.
		return StringUtils.joinNonBlank(address.getPostCode(), address.getPostArea());
	}

	/**
	 * Gets the street name.
	 */
	private String getStreetName ( Address address ) {
		return address.getStreetName();
	}

	/**
	 * Internal method to check if the API response has a valid advert.
	 */
	private boolean infopageResponseHasValidAdvert() {
		return (mInfoPageResponse != null && mInfoPageResponse.getAdvert() != null);
	}
}
