/*
 * Common view of a map point: a string id, an int id used on the map, and its longitude and
 * latitude.
 */
package com.selvimex.core.android.map.myvr.model;

public interface MapPoint {
	public String getId();

	public int getIdForMap();

	public double getLongitude();

	public double getLatitude();

}
