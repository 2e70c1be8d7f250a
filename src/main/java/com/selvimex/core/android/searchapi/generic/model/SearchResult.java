/*
 * Common view of a search hit: identifier, latitude, longitude and icon group; only getIconGroup
 * cannot throw MissingAPIPropertyException.
 */
package com.selvimex.core.android.searchapi.generic.model;

import com.selvimex.core.android.searchapi.wrapper.MissingAPIPropertyException;

public interface SearchResult {

	public String getSelvimexId() throws MissingAPIPropertyException;
	
	public double getLatitude() throws MissingAPIPropertyException;
	
	public double getLongitude() throws MissingAPIPropertyException;
	
	public String getIconGroup();
}
