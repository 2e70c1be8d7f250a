/*
 * Holds the string id and coordinates shared by stored search hits; subclasses inherit these three
 * columns. The column names are public constants so queries can refer to them.
 */
package com.selvimex.core.android.searchapi.orm.model;

import android.location.Location;

import com.j256.ormlite.field.DatabaseField;
import com.selvimex.core.android.searchapi.wrapper.MissingAPIPropertyException;

/**
 * Base of the stored search hits (company, person, place): the hit's id and its position.
 */
public abstract class CoreSearchResultEntity {

	public static final String ID_FIELD_NAME = "id";
	public static final String LATITUDE_FIELD_NAME = "latitude";
	public static final String LONGITUDE_FIELD_NAME = "longitude";

	/**
	 * The hit's own id is the primary key, so saving the same hit from another search refers to
	 * the same row.
	 */
	@DatabaseField(columnName = ID_FIELD_NAME, id = true)
	private String id;

	/**
	 * Primitive doubles default to 0.0, so a hit saved without coordinates has latitude and
	 * longitude 0.
	 */
	@DatabaseField(columnName = LATITUDE_FIELD_NAME)
	private double latitude;

	@DatabaseField(columnName = LONGITUDE_FIELD_NAME)
	private double longitude;

	/**
	 * @throws MissingAPIPropertyException when the hit has no id.
	 */
	public String getId() throws MissingAPIPropertyException {
		// An empty id is refused just like a null one, although setId can still store a blank
		// value.
		if (id == null || id.length() == 0) {
			throw new MissingAPIPropertyException("search hit has no id");
		}
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/**
	 * The hit's position as a location.
	 */
	public Location getLocation() throws MissingAPIPropertyException {
		// The provider name only labels the Location object; no system location provider is
		// queried.
		Location location = new Location("SELVIMEX_API_PROVIDER");
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		return location;
	}
}
