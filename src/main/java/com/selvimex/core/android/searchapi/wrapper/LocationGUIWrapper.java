package com.selvimex.core.android.searchapi.wrapper;

import com.selvimex.core.android.location.LookupLocation;

/**
 * GUIWrapper for Location.
 *
 */
public interface LocationGUIWrapper extends GUIWrapper{

	/**
	 * Returns the postAddress from APIResponse, in Location->CompanyInfo->postAddress
	 *
	 * @return the address
	 */
	String getAddress() throws MissingAPIPropertyException;

	/**
	 * Returns the coordinates from APIResponse, in Location->RoutePoint->Coordinates[0]
	 *
	 * @return the location
	 */
	LookupLocation getLocation() throws MissingAPIPropertyException;

	/**
	 * Returns the coordinates from APIResponse, in Location->RoutePoint->Coordinates[1]
	 *
	 * @return the route location
	 */
	LookupLocation getRouteLocation() throws MissingAPIPropertyException;
}
