package com.selvimex.core.android.searchapi.xi.wrapper;

import android.location.Location;

import com.selvimex.core.android.location.LookupLocation;
import com.selvimex.core.android.searchapi.generic.model.company.Bling;
import com.selvimex.core.android.searchapi.generic.model.company.Company;
import com.selvimex.core.android.searchapi.generic.model.company.Logo;
import com.selvimex.core.android.searchapi.wrapper.MissingAPIPropertyException;
import com.selvimex.core.android.searchapi.xi.XIInvalidSearchResultException;
import com.selvimex.core.android.searchapi.xi.model.Feature;
import com.selvimex.core.android.searchapi.xi.model.Link;
import com.selvimex.core.android.util.StringUtils;

/**
 * The Class CompanyModelFactory.
 * 
 */
public class CompanyModelFactory extends ModelFactory {

	/** The Constant HOMEPAGE. */
	private static final String HOMEPAGE = "HOMEPAGE";

	/** The Constant MOBILE_LOGO. */
	private static final String MOBILE_LOGO = "MOBILE_LOGO";

	/**
	 * Generates a Generic Company generated from a feature.
	 * 
	 * @param feature
	 *            the feature
	 * 
	 * @return the generic company model
	 * 
	 * @throws XIInvalidSearchResultException
	 *             the xI invalid search result exception
	 */
	public static Company createCompanyFromXIFeature(final Feature feature) throws XIInvalidSearchResultException {
		// Only the id is mandatory. A null feature or a missing id fails the whole result. Every
		// other field is read in its own try, so one missing property leaves only that field at
		// its default and the rest are still filled.
		final Company lCompany = new Company();

		if (feature == null) {
			throw new XIInvalidSearchResultException("Feature was null");
		}

		try {
			lCompany.setId(getIdFromFeature(feature));
		} catch (MissingAPIPropertyException e) {
			// The MissingAPIPropertyException is not attached as cause, so callers see only this
			// message.
			throw new XIInvalidSearchResultException("Feature had no id");
		}
		try {
			lCompany.setStreetName(getStreetNameFromFeature(feature));
		} catch (MissingAPIPropertyException e) {
		}
		try {
			lCompany.setPostcodeAndArea(getPostcodeAndAreaFromFeature(feature));
		} catch (MissingAPIPropertyException e) {
		}
		try {
			lCompany.setPrimaryTelephoneNumber(getPrimaryTelephoneNumberFromFeature(feature));
		} catch (MissingAPIPropertyException e) {
		}
		try {
			lCompany.setCompanyInfo(getCompanyInfoFromFeature(feature));
		} catch (MissingAPIPropertyException e) {
		}
		try {
			// Rating stays unset when the feature has no ratings, so an unrated company never gets
			// an average.
			lCompany.setRating(getRatingFromFeature(feature));
		} catch (MissingAPIPropertyException e) {
		}
		try {
			// Only a feature without any links throws here. Links of other types are skipped and
			// leave logo and URL unset.
			populateCompanyFromFeatureLinks(lCompany, feature);
		} catch (MissingAPIPropertyException e) {
		}
		try {
			lCompany.setBling(getBlingFromFeature(feature));
		} catch (MissingAPIPropertyException e) {
		}
		try {
			lCompany.setMobileStyle(getMobileStyleFromFeature(feature));
		} catch (MissingAPIPropertyException e) {
		}

		try {
			// Latitude and longitude are set together or not at all.
			Location location = getLocationFromFeature(feature);
			lCompany.setLatitude(location.getLatitude());
			lCompany.setLongitude(location.getLongitude());
		} catch (MissingAPIPropertyException e) {
		}
		try {
			lCompany.setOfferAds(getOfferAdsAvailabilityFromFeature(feature));
		} catch (MissingAPIPropertyException e) {
		}
		// These are not wrapped in try, since the helpers declare no MissingAPIPropertyException.
		lCompany.setBold(getIsTitleBoldFromFeature(feature));
		lCompany.setShowNavLink(getShowNavLinkFromFeature(feature));

		return lCompany;

	}

	private static boolean getShowNavLinkFromFeature(Feature pFeature) {
		return pFeature.isShowNavLink();
	}

	/**
	 * Determines if title should be displayed in bold.
	 */
	private static boolean getIsTitleBoldFromFeature(Feature pFeature) {
		return pFeature.isBoldTitle();
	}

	/**
	 * Gets the offers ad availability.
	 * 
	 * @param pFeature
	 *            the feature
	 * @return the offers ad availability
	 * @throws MissingAPIPropertyException
	 *             the missing api property exception
	 */
	private static boolean getOfferAdsAvailabilityFromFeature(final Feature pFeature) throws MissingAPIPropertyException {
		if (pFeature == null) {
			throw new MissingAPIPropertyException("Invalid feature");
		}

		return pFeature.isOffersExist();
	}

	/**
	 * Extracts company info from the location feature and returns it.
	 * 
	 * @param feature
	 *            the feature
	 * 
	 * @return the string
	 * 
	 * @throws MissingAPIPropertyException
	 *             the missing api property exception
	 */
	private static String getCompanyInfoFromFeature(final Feature feature) throws MissingAPIPropertyException {
		if (feature == null) {
			throw new MissingAPIPropertyException("Feature has no name.");
		}

		if (StringUtils.isBlank(feature.getCompanyName())) {
			throw new MissingAPIPropertyException("Invalid feature.");
		}

		return feature.getCompanyName();
	}

	/**
	 * Gets the rating from feature.
	 * 
	 * @param feature
	 *            the feature
	 * 
	 * @return the rating from feature
	 * 
	 * @throws MissingAPIPropertyException
	 *             the missing api property exception
	 */
	private static float getRatingFromFeature(final Feature feature) throws MissingAPIPropertyException {
		if (feature != null) {
			// Zero ratings count as no rating, so the average is returned only when at least one
			// rating exists.
			if (feature.getNumberOfRatings() > 0) {
				return feature.getAverageRating();
			}
		}
		throw new MissingAPIPropertyException("No rating");
	}

	/**
	 * Gets the bling from feature.
	 * 
	 * @param feature
	 *            the feature
	 * 
	 * @return the bling from feature
	 * 
	 * @throws MissingAPIPropertyException
	 *             the missing api property exception
	 */
	private static Bling getBlingFromFeature(final Feature feature) throws MissingAPIPropertyException {

		if (feature == null) {
			throw new MissingAPIPropertyException("Invalid feature.");
		}

		final String lGrade = feature.getGrade();
		final String lGradeColor = feature.getGradeColor();

		// The grade is required, while the grade color is passed on even when blank.
		if (StringUtils.isBlank(lGrade)) {
			throw new MissingAPIPropertyException("No grade");
		}

		return new Bling(lGrade, lGradeColor);
	}

	/**
	 * Gets the mobile style from feature.
	 * 
	 * @param feature
	 *            the feature
	 * 
	 * @return the mobile style from feature
	 * 
	 * @throws MissingAPIPropertyException
	 *             the missing api property exception
	 */
	private static String getMobileStyleFromFeature(final Feature feature) throws MissingAPIPropertyException {
		if (feature == null) {
			throw new MissingAPIPropertyException("Invalid feature.");
		}

		String lStyle = feature.getMobileStyle();
		if (StringUtils.isBlank(lStyle)) {
			throw new MissingAPIPropertyException("No mobile style");
		}

		return lStyle;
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

	/** Populate company from feature links. */
	private static void populateCompanyFromFeatureLinks(Company company, Feature feature) throws MissingAPIPropertyException {
		if (feature == null) {
			throw new MissingAPIPropertyException("Invalid feature.");
		}

		Link[] links = feature.getLinks();

		if (links != null && links.length > 0) {

			String linkType;
			// Type matching ignores case, and null entries are skipped. When several links share a
			// type, the last one wins.
			for (Link link : links) {
				if (link != null) {

					linkType = link.getType();
					if (StringUtils.isEqualIgnoreCase(linkType, MOBILE_LOGO)) {
						company.setLogo(getLogo(link));
					} else if (StringUtils.isEqualIgnoreCase(linkType, HOMEPAGE)) {
						company.setCompanyUrl(link.getHref());
					}
				}
			}
			// This returns normally even when no link matched either type.
			return;

		}
		throw new MissingAPIPropertyException("No links");
	}

	/**
	 * Gets the logo from link.
	 * 
	 * @param link
	 *            the link
	 * 
	 * @return the logo
	 * 
	 * @throws MissingAPIPropertyException
	 *             the missing api property exception
	 */
	private static Logo getLogo(final Link link) throws MissingAPIPropertyException {
		if (link == null) {
			throw new MissingAPIPropertyException("Invalid link.");
		}

		return new Logo(link.getLabel(), link.getHref());
	}
}
