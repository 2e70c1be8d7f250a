/*
 * Company-level GUI wrapper for XI features, stored by ORMLite in the "company" table. The static
 * wrap methods fill a wrapper field by field from a Feature: a missing id aborts, and every other
 * missing value is skipped and left at its default. The list form quietly drops any feature that
 * cannot be wrapped. Location is held both as a transient Location and as persisted latitude and
 * longitude, so getLocation can rebuild it after the row is loaded. findItemWithId looks up a
 * wrapper by id in such a list.
 */
package com.selvimex.core.android.searchapi.xi.wrapper;

import android.location.Location;

import com.selvimex.core.android.util.StringUtils;
import com.selvimex.core.android.location.LookupLocation;
import com.selvimex.core.android.searchapi.generic.model.company.Bling;
import com.selvimex.core.android.searchapi.generic.model.company.Logo;
import com.selvimex.core.android.searchapi.orm.model.CoreSearchResult;
import com.selvimex.core.android.searchapi.wrapper.CompanyGUIWrapper;
import com.selvimex.core.android.searchapi.wrapper.MissingAPIPropertyException;
import com.selvimex.core.android.searchapi.xi.XIInvalidSearchResultException;
import com.selvimex.core.android.searchapi.xi.model.Feature;
import com.selvimex.core.android.searchapi.xi.model.Link;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "company")
@Deprecated public class XiApiCompanyGuiWrapper extends XiApiGuiWrapper implements
		CompanyGUIWrapper {

	/**
	 * Link type that marks a feature's logo link; getLogoFromFeature matches it ignoring case.
	 */
	private final static String MOBILE_LOGO = "MOBILE_LOGO";

	@DatabaseField
	private String companyInfo;
	@DatabaseField
	private float rating;
	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	private Logo logo;
	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	private Bling bling;
	@DatabaseField
	private String mobileStyle;
	/**
	 * Not stored in the database; getLocation rebuilds it from the two persisted coordinate
	 * columns below.
	 */
	@DatabaseField(persisted = false)
	private Location location;
	@DatabaseField
	private Double latitude;
	@DatabaseField
	private Double longitude;

	/**
	 * Foreign reference to the owning CoreSearchResult, set through setSearchResult and refreshed
	 * automatically when a company row is loaded.
	 */
	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	private CoreSearchResult searchResult;

	/**
	 * Features that throw XIInvalidSearchResultException are left out, so the result may be
	 * shorter than the input and its positions need not match the input list.
	 */
	public static List<CompanyGUIWrapper> wrap(List<Feature> features) {
		List<CompanyGUIWrapper> wrappers = new ArrayList<CompanyGUIWrapper>();

		for (Feature feature : features) {
			try {
				wrappers.add(XiApiCompanyGuiWrapper.wrap(feature));
			} catch (XIInvalidSearchResultException e) {
			}
		}
		return wrappers;
	}

	/**
	 * Only a missing id makes this throw. Each optional setter runs only when its helper returns a
	 * value; otherwise the field keeps its default (null, or 0 for rating).
	 */
	public static XiApiCompanyGuiWrapper wrap(Feature feature)
			throws XIInvalidSearchResultException {
		XiApiCompanyGuiWrapper wrappedFeature = new XiApiCompanyGuiWrapper(
				new Feature());
		try {
			// The id read from the argument feature is set here, and a missing id aborts the whole
			// wrap.
			wrappedFeature.setId(getIdFromFeature(feature));
		} catch (MissingAPIPropertyException e) {
			throw new XIInvalidSearchResultException("Feature had no id");
		}
		try {
			wrappedFeature.setStreetName(getStreetNameFromFeature(feature));
		} catch (MissingAPIPropertyException e) {
		}
		try {
			wrappedFeature.setPostcodeAndArea(getPostcodeAndAreaFromFeature(feature));
		} catch (MissingAPIPropertyException e) {
		}
		try {
			wrappedFeature.setPrimaryTelephoneNumber(getPrimaryTelephoneNumberFromFeature(feature));
		} catch (MissingAPIPropertyException e) {
		}
		try {
			wrappedFeature.setAllPhoneNumbers(getAllPhoneNumbersFromFeature(feature));
		} catch (MissingAPIPropertyException e) {
		}
		try {
			wrappedFeature.setCompanyInfo(getCompanyInfoFromFeature(feature));
		} catch (MissingAPIPropertyException e) {
		}
		try {
			wrappedFeature.setRating(getRatingFromFeature(feature));
		} catch (MissingAPIPropertyException e) {
		}
		try {
			wrappedFeature.setLogo(getLogoFromFeature(feature));
		} catch (MissingAPIPropertyException e) {
		}
		try {
			wrappedFeature.setBling(getBlingFromFeature(feature));
		} catch (MissingAPIPropertyException e) {
		}
		try {
			wrappedFeature.setMobileStyle(getMobileStyleFromFeature(feature));
		} catch (MissingAPIPropertyException e) {
		}
		// setLocation also records latitude and longitude, so the coordinates are persisted even
		// though the Location field is not.
		try {
			wrappedFeature.setLocation(getLocationFromFeature(feature));
		} catch (MissingAPIPropertyException e) {
		}
		return wrappedFeature;
	}

	/**
	 * Null entries are skipped, and the first entry whose id matches according to
	 * StringUtils.isEqual is returned, so with duplicate ids the earlier one wins. If nothing
	 * matches, the declared MissingAPIPropertyException is thrown.
	 */
	public static CompanyGUIWrapper findItemWithId(
			List<CompanyGUIWrapper> companies, String wantedId)
			throws MissingAPIPropertyException {
		for (CompanyGUIWrapper company : companies) {
			if (company != null) {
				String id = null;
				try {
					id = company.getId();
				} catch (MissingAPIPropertyException e) {
					// An entry without an id is treated as unrecoverable and leaves as an
					// unchecked Error, not as the declared checked exception.
					throw new Error("item was missing id");
				}
				if (StringUtils.isEqual(id, wantedId)) {
					return company;
				}
			}
		}
		throw new MissingAPIPropertyException("Company with id " + wantedId
				+ " not found in search results returned by SearchService");
	}

	public XiApiCompanyGuiWrapper(Feature feature)
			throws XIInvalidSearchResultException {
		super(feature);
	}

	@Override
	public String getCompanyInfoAsString()
			throws MissingAPIPropertyException {
		return companyInfo;
	}

	@Override
	public Logo getLogo() throws MissingAPIPropertyException {
		return logo;
	}

	@Override
	public float getRating() throws MissingAPIPropertyException {
		return rating;
	}

	@Override
	public Bling getBling() throws MissingAPIPropertyException {
		return bling;
	}

	@Override
	public String getMobileStyle() throws MissingAPIPropertyException {
		return mobileStyle;
	}

	@Override
	public Location getLocation() throws MissingAPIPropertyException {
		// After a load from the database only latitude and longitude are set. The first call
		// builds a LookupLocation from them and caches it, and it returns null when either
		// coordinate is null.
		if (location == null && latitude != null && longitude != null) {
			location = new LookupLocation();
			location.setLatitude(latitude);
			location.setLongitude(longitude);
		}
		return location;
	}

	public String getCompanyInfo() {
		return companyInfo;
	}

	public void setCompanyInfo(String companyInfo) {
		this.companyInfo = companyInfo;
	}

	public void setRating(float rating) {
		this.rating = rating;
	}

	public void setLogo(Logo logo) {
		this.logo = logo;
	}

	public void setBling(Bling bling) {
		this.bling = bling;
	}

	public void setMobileStyle(String mobileStyle) {
		this.mobileStyle = mobileStyle;
	}

	/**
	 * Keeps the transient Location and the two persisted columns in step; passing null clears all
	 * three.
	 */
	public void setLocation(Location point) {
		this.location = point;
		this.latitude = point == null ? null : point.getLatitude();
		this.longitude = point == null ? null : point.getLongitude();
	}

	public void setSearchResult(CoreSearchResult searchResult) {
		this.searchResult = searchResult;
	}

	private static String getCompanyInfoFromFeature(Feature feature)
			throws MissingAPIPropertyException {
		if (feature == null) {
			throw new MissingAPIPropertyException("Feature has no name.");
		}
		if (StringUtils.isBlank(feature.getCompanyName())) {
			throw new MissingAPIPropertyException("Invalid feature.");
		}
		return feature.getCompanyName();
	}

	/**
	 * Uses the first non-null link whose type equals MOBILE_LOGO ignoring case. A null or empty
	 * links array throws "No links", and links without a match throw "No logo".
	 */
	private static Logo getLogoFromFeature(Feature feature)
			throws MissingAPIPropertyException {
		if (feature == null) {
			throw new MissingAPIPropertyException("Invalid feature.");
		}
		Link[] links = feature.getLinks();
		Logo logo = null;
		if (links != null && links.length > 0) {
			for (Link link : links) {
				if (link != null
						&& StringUtils.isEqualIgnoreCase(link.getType(),
								MOBILE_LOGO)) {
					logo = getLogo(link);
					break;
				}
			}
		} else {
			throw new MissingAPIPropertyException("No links");
		}
		if (logo == null) {
			throw new MissingAPIPropertyException("No logo");
		}
		return logo;
	}

	private static Logo getLogo(Link link) throws MissingAPIPropertyException {
		if (link == null) {
			throw new MissingAPIPropertyException("Invalid link.");
		}
		// The logo is built from the link's label and href.
		return new Logo(link.getLabel(), link.getHref());
	}

	private static float getRatingFromFeature(Feature feature)
			throws MissingAPIPropertyException {
		// A rating is taken only when at least one rating exists: with 0 ratings and an average of
		// 4.0 this throws, and the wrapper's rating stays 0.
		if (feature == null || feature.getNumberOfRatings() <= 0) {
			throw new MissingAPIPropertyException("No rating");
		}
		return feature.getAverageRating();
	}

	private static Bling getBlingFromFeature(Feature feature)
			throws MissingAPIPropertyException {
		if (feature == null) {
			throw new MissingAPIPropertyException("Invalid feature.");
		}
		// Only the grade is required; the colour is passed to Bling as it is, even when absent.
		String grade = feature.getGrade();
		String color = feature.getGradeColor();
		if (StringUtils.isBlank(grade)) {
			throw new MissingAPIPropertyException("No grade");
		}
		return new Bling(grade, color);
	}

	private static String getMobileStyleFromFeature(Feature feature)
			throws MissingAPIPropertyException {
		if (feature == null) {
			throw new MissingAPIPropertyException("Invalid feature.");
		}
		String mobileStyle = feature.getMobileStyle();
		if (StringUtils.isBlank(mobileStyle)) {
			throw new MissingAPIPropertyException("No mobile style");
		}
		return mobileStyle;
	}

	/**
	 * Same longitude-then-latitude pair as the place conversion, but read from the feature's
	 * geometry instead of its map point. For {10.75, 59.91} the latitude becomes 59.91.
	 */
	private static Location getLocationFromFeature(Feature feature)
			throws MissingAPIPropertyException {
		Location location = null;
		double[] locationCoordinates;
		// coordinates are ordered longitude, latitude
		if (feature != null && feature.getGeometry() != null
				&& (locationCoordinates = feature.getGeometry().getLocationCoordinates()) != null
				&& locationCoordinates.length == 2) {
			location = new LookupLocation();
			location.setLatitude(locationCoordinates[1]);
			location.setLongitude(locationCoordinates[0]);
		}
		if (location == null) {
			throw new MissingAPIPropertyException(
					"No location in XI API Company feature: "
							+ feature.getCompanyName());
		}
		return location;
	}
}
