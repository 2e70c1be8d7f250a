/*
 * Converts an XI API Feature into a generic Place. createPlaceFromXIFeature rejects a null feature
 * or one without an id, then copies label, area, postcode and coordinates one at a time. Each
 * private helper throws MissingAPIPropertyException when its value is absent or blank, and the
 * caller swallows it, so that Place field is simply left unset. Label, area and postcode all come
 * from the feature's single address through getAddressFromFeature, while the coordinates come from
 * its map point.
 */
package com.selvimex.core.android.searchapi.xi.wrapper;

import android.location.Location;

import com.selvimex.core.android.util.StringUtils;
import com.selvimex.core.android.location.LookupLocation;
import com.selvimex.core.android.searchapi.generic.model.place.Place;
import com.selvimex.core.android.searchapi.wrapper.MissingAPIPropertyException;
import com.selvimex.core.android.searchapi.xi.XIInvalidSearchResultException;
import com.selvimex.core.android.searchapi.xi.model.Address;
import com.selvimex.core.android.searchapi.xi.model.Feature;

public class PlaceModelFactory extends ModelFactory {

	public static Place createPlaceFromXIFeature(
			Feature xiApiFeature) throws XIInvalidSearchResultException {
		Place place = new Place();
		// The Place is already created, but nothing is read from the feature before this null
		// check, so a null argument fails with a clear message.
		if (xiApiFeature == null) {
			throw new XIInvalidSearchResultException("Feature was null");
		}
		try {
			// A missing id is the only property failure that aborts the conversion; it is rethrown
			// as XIInvalidSearchResultException, unlike the optional fields below.
			place.setId(getIdFromFeature(xiApiFeature));
		} catch (MissingAPIPropertyException e) {
			throw new XIInvalidSearchResultException("Feature had no id");
		}
		try {
			place.setLabel(getLabelFromFeature(xiApiFeature));
		} catch (MissingAPIPropertyException e) {
		}
		try {
			place.setArea(getAreaFromFeature(xiApiFeature));
		} catch (MissingAPIPropertyException e) {
		}
		try {
			place.setPostcode(getPostcodeFromFeature(xiApiFeature));
		} catch (MissingAPIPropertyException e) {
		}
		try {
			// Latitude and longitude are set together or not at all, because the helper returns a
			// Location only when a full coordinate pair exists.
			Location location = getLocationFromFeature(xiApiFeature);
			place.setLatitude(location.getLatitude());
			place.setLongitude(location.getLongitude());
		} catch (MissingAPIPropertyException e) {
		}
		return place;
	}

	/**
	 * Throws when there is no address or the label is blank according to StringUtils.isBlank, so a
	 * blank label never reaches the Place.
	 */
	private static String getLabelFromFeature(Feature xiApiFeature)
			throws MissingAPIPropertyException {
		Address address = getAddressFromFeature(xiApiFeature);
		if (StringUtils.isBlank(address.getLabel())) {
			throw new MissingAPIPropertyException("Invalid feature.");
		}
		return address.getLabel();
	}

	private static String getPostcodeFromFeature(Feature xiApiFeature)
			throws MissingAPIPropertyException {
		Address address = getAddressFromFeature(xiApiFeature);
		if (StringUtils.isBlank(address.getPostcode())) {
			throw new MissingAPIPropertyException("Invalid feature.");
		}
		return address.getPostcode();
	}

	private static String getAreaFromFeature(Feature xiApiFeature)
			throws MissingAPIPropertyException {
		Address address = getAddressFromFeature(xiApiFeature);
		if (StringUtils.isBlank(address.getArea())) {
			throw new MissingAPIPropertyException("Invalid feature.");
		}
		return address.getArea();
	}

	/**
	 * The pair is stored longitude first: for coordinates {10.75, 59.91} the longitude becomes
	 * 10.75 and the latitude 59.91. Arrays of any length other than two are rejected.
	 */
	private static Location getLocationFromFeature(Feature feature)
			throws MissingAPIPropertyException {
		Location location = null;
		double[] coordinates;
		// coordinates are ordered longitude, latitude
		if (feature != null && feature.getMapPoint() != null
				&& (coordinates = feature.getMapPoint().getCoordinates()) != null
				&& coordinates.length == 2) {
			location = new LookupLocation();
			location.setLatitude(coordinates[1]);
			location.setLongitude(coordinates[0]);
		}
		if (location == null) {
			throw new MissingAPIPropertyException(
					"No location in XI API Company feature: "
							+ feature.getCompanyName());
		}
		return location;
	}

	/**
	 * A null feature and a feature without an address both throw the same exception type and
	 * differ only in their message.
	 */
	private static Address getAddressFromFeature(Feature xiApiFeature)
			throws MissingAPIPropertyException {
		if (xiApiFeature == null) {
			throw new MissingAPIPropertyException("Invalid feature.");
		}
		if (xiApiFeature.getAddress() == null) {
			throw new MissingAPIPropertyException("Invalid address.");
		}
		return xiApiFeature.getAddress();
	}

}
