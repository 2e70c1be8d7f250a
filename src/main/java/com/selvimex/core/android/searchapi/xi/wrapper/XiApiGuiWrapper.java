/*
 * Base wrapper holding the values shared by XI result wrappers (id, street name, postcode and
 * area, primary phone number) as ORMLite columns, together with the source Feature. The
 * constructor needs a non-null feature with an id and fills the other fields through protected
 * static helpers. Each helper throws MissingAPIPropertyException when its value is absent, and the
 * constructor swallows those, so the field stays null. Subclasses call the same helpers from their
 * own factory methods. Address-based values come from the feature's first address.
 */
package com.selvimex.core.android.searchapi.xi.wrapper;

import com.selvimex.core.android.util.StringUtils;
import com.selvimex.core.android.searchapi.generic.model.PhoneNumber;
import com.selvimex.core.android.searchapi.generic.model.SearchResult;
import com.selvimex.core.android.searchapi.wrapper.MissingAPIPropertyException;
import com.selvimex.core.android.searchapi.xi.XIInvalidSearchResultException;
import com.selvimex.core.android.searchapi.xi.model.Address;
import com.selvimex.core.android.searchapi.xi.model.Feature;
import com.selvimex.core.android.searchapi.xi.model.Link;
import com.selvimex.core.android.searchapi.xi.model.PhoneNumberExtended;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

@Deprecated public class XiApiGuiWrapper {

	public static final String PERSON_DETAIL_TWITTER_TYPE_TEXT = "twitter";
	public static final String PERSON_DETAIL_FACEBOOK_TYPE_TEXT = "facebook";
	public static final String PERSON_DETAIL_YOUTUBE_TYPE_TEXT = "youtube";
	public static final String PERSON_DETAIL_SKYPE_TYPE_TEXT = "skype";
	public static final String PERSON_DETAIL_FLICKR_TYPE_TEXT = "flickr";
	public static final String PERSON_DETAIL_LINKEDIN_TYPE_TEXT = "linkedin";
	public static final String PERSON_DETAIL_HOMEPAGE_TYPE_TEXT = "homepage";
	public static final String PERSON_DETAIL_EMAIL_TYPE_TEXT = "email";

	public static final String ID_FIELD_NAME = "id";

	/**
	 * Primary key column, so wrappers with the same id map to the same row.
	 */
	@DatabaseField(id = true, columnName = ID_FIELD_NAME)
	protected String id;
	@DatabaseField
	protected String streetName;
	@DatabaseField
	protected String postcodeAndArea;
	@DatabaseField
	protected String primaryTelephoneNumber;
	/**
	 * ORMLite fills this foreign collection from the related table.
	 */
	@ForeignCollectionField
	protected Collection<SearchResult> allPhoneNumbers;

	/**
	 * Source feature; it has no database annotation, so ORMLite does not store it.
	 */
	protected Feature mFeature;

	public XiApiGuiWrapper(Feature feature)
			throws XIInvalidSearchResultException {
		if (feature == null) {
			throw new XIInvalidSearchResultException("Feature was null");
		}
		mFeature = feature;
		try {
			// Construction fails only for a null feature or a missing id; the remaining fields are
			// optional.
			id = getIdFromFeature(feature);
		} catch (MissingAPIPropertyException e) {
			throw new XIInvalidSearchResultException("Feature had no id");
		}
		try {
			streetName = getStreetNameFromFeature(feature);
		} catch (MissingAPIPropertyException e) {
		}
		try {
			postcodeAndArea = getPostcodeAndAreaFromFeature(feature);
		} catch (MissingAPIPropertyException e) {
		}
		try {
			primaryTelephoneNumber = getPrimaryTelephoneNumberFromFeature(feature);
		} catch (MissingAPIPropertyException e) {
		}
		try {
			allPhoneNumbers = getAllPhoneNumbersFromFeature(feature);
		} catch (MissingAPIPropertyException e) {
		}

	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStreetName() {
		return streetName;
	}

	public void setStreetName(String streetName) {
		this.streetName = streetName;
	}

	public String getPostcodeAndArea() {
		return postcodeAndArea;
	}

	public void setPostcodeAndArea(String postcodeAndArea) {
		this.postcodeAndArea = postcodeAndArea;
	}

	public String getPrimaryTelephoneNumber() {
		return primaryTelephoneNumber;
	}

	public void setPrimaryTelephoneNumber(String primaryTelephoneNumber) {
		this.primaryTelephoneNumber = primaryTelephoneNumber;
	}

	public Collection<PhoneNumber> getAllPhoneNumbers() {
		return null;
	}
	
	public void setAllPhoneNumbers(Collection<SearchResult> allPhoneNumbers) {
		this.allPhoneNumbers = allPhoneNumbers;
	}

	protected static String getStreetNameFromFeature(Feature feature)
			throws MissingAPIPropertyException {
		// The street name is the label of the feature's first address, and a blank label counts as
		// missing.
		String streetName = getStreetName(getMainAddress(feature));
		if (StringUtils.isBlank(streetName)) {
			throw new MissingAPIPropertyException("No street name");
		}
		return streetName;
	}

	protected static String getPostcodeAndAreaFromFeature(Feature feature)
			throws MissingAPIPropertyException {
		String postCodeAndArea = "";
		if (StringUtils.isBlank(postCodeAndArea)) {
			throw new MissingAPIPropertyException("No postcode or area");
		}
		return postCodeAndArea;
	}
	
	/**
	 * Only null is rejected here, so an empty id string is accepted.
	 */
	protected static String getIdFromFeature(Feature feature)
			throws MissingAPIPropertyException {
		String id = feature.getSelvimexId();
		if (id == null) {
			throw new MissingAPIPropertyException("No id for Feature");
		}
		return id;
	}

	/**
	 * Numbers from every non-null address are gathered in address order, and the first of them
	 * wins; feature-level numbers are used only when no address has any. For addresses A {p1, p2}
	 * and B {p3} with feature number p0 the result is p1; with no address numbers it is p0.
	 */
	protected static String getPrimaryTelephoneNumberFromFeature(Feature feature)
			throws MissingAPIPropertyException {
		if (feature == null) {
			throw new MissingAPIPropertyException("Feature is null");
		}
		PhoneNumberExtended[] fPhoneNumbers = feature
				.getPhoneNumbersExtended();
		List<PhoneNumberExtended> combinedPhoneNumberExtendedList = new ArrayList<PhoneNumberExtended>();
		if (feature.getAddresses() != null) {
			for (Address address : feature.getAddresses()) {
				if (address != null
						&& address.getPhoneNumbersExtended() != null) {
					combinedPhoneNumberExtendedList.addAll(Arrays
							.asList(address.getPhoneNumbersExtended()));
				}
			}
		}
		PhoneNumberExtended[] aPhoneNumbers = combinedPhoneNumberExtendedList
				.toArray(new PhoneNumberExtended[combinedPhoneNumberExtendedList
						.size()]);
		// address numbers take precedence over the feature's own numbers
		if (aPhoneNumbers != null && aPhoneNumbers.length > 0) {
			return aPhoneNumbers[0].getPhoneNumber();
		} else if (fPhoneNumbers != null && fPhoneNumbers.length > 0) {
			return fPhoneNumbers[0].getPhoneNumber();
		} else {
			throw new MissingAPIPropertyException("No phone number");
		}
	}
	
	protected static Collection<SearchResult> getAllPhoneNumbersFromFeature(Feature feature)
		throws MissingAPIPropertyException {
		return new ArrayList<SearchResult>();
	}

	/**
	 * Collects the href of every link whose type equals the given type exactly, case included,
	 * keeping array order. If no link matches, it throws.
	 */
	protected static List<String> getLinksFromFeature(Feature feature, String type)
			throws MissingAPIPropertyException {
		Link[] links = feature.getLinks();
		List<String> hRefs = new ArrayList<String>();
		for (Link link : links) {
			if (link.getType().equals(type)) {
				hRefs.add(link.getHref());
			}
		}
		if (hRefs.size() == 0) {
			throw new MissingAPIPropertyException("No links of type " + type);
		}
		return hRefs;
	}

	/**
	 * Reads from the first address only; a blank postcode counts as missing.
	 */
	protected static String getPostCode(Feature feature)
			throws MissingAPIPropertyException {
		Address address = getMainAddress(feature);
		if (StringUtils.isBlank(address.getPostcode())) {
			throw new MissingAPIPropertyException("post code is empty");
		}
		return address.getPostcode();
	}

	protected static String getPostArea(Feature feature)
			throws MissingAPIPropertyException {
		Address address = getMainAddress(feature);
		if (StringUtils.isBlank(address.getArea())) {
			throw new MissingAPIPropertyException("post area is empty");
		}
		return address.getArea();
	}

	/**
	 * Only the first address is used. A null array, an empty array or a null first entry all throw
	 * "No address".
	 */
	protected static Address getMainAddress(Feature feature)
			throws MissingAPIPropertyException {
		if (feature == null) {
			throw new MissingAPIPropertyException("Feature is invalid.");
		}
		Address[] addresses = feature.getAddresses();
		if (addresses == null || addresses.length < 1 || addresses[0] == null) {
			throw new MissingAPIPropertyException("No address");
		}
		return addresses[0];
	}

	/**
	 * The address label serves as the street name.
	 */
	protected static String getStreetName(Address address)
			throws MissingAPIPropertyException {
		if (address == null) {
			throw new MissingAPIPropertyException("No valid address.");
		}
		return address.getLabel();
	}

}
