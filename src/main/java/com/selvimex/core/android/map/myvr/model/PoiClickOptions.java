/*
 * Carries one POI click across an Intent. writePoiClickOptionsToIntent stores each field as an
 * extra under a key made of a shared prefix plus the field name, and readPoiOptionsFromIntent
 * rebuilds an instance from the same keys. Both methods must use identical key names, so a field
 * added to one must also be added to the other.
 */
package com.selvimex.core.android.map.myvr.model;

import android.content.Intent;

/**
 * A click on a map POI, as the map view broadcasts it (POI_CLICK) and the layers read it back.
 */
public class PoiClickOptions {

	/**
	 * The prefix keeps these extras from clashing with other extras on the same intent; for
	 * example, the id is stored under PREFIX + "id".
	 */
	private static final String PREFIX = "com.selvimex.core.android.map.myvr.model.PoiClickOptions.";

	private final boolean cluster;
	private final String data;
	private final String group;
	private final int id;
	private final String name;
	private final int state;
	/**
	 * The coordinates are boxed so that an unknown position can be null instead of 0.0.
	 */
	private final Double latitude;
	private final Double longitude;

	public PoiClickOptions(boolean cluster, String data, String group, int id, String name, int state,
			Double latitude, Double longitude) {
		this.cluster = cluster;
		this.data = data;
		this.group = group;
		this.id = id;
		this.name = name;
		this.state = state;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public static void writePoiClickOptionsToIntent(Intent intent, PoiClickOptions options) {
		intent.putExtra(PREFIX + "cluster", options.cluster);
		intent.putExtra(PREFIX + "data", options.data);
		intent.putExtra(PREFIX + "group", options.group);
		intent.putExtra(PREFIX + "id", options.id);
		intent.putExtra(PREFIX + "name", options.name);
		intent.putExtra(PREFIX + "state", options.state);
		// A Double extra is stored as a Serializable, so reading it back needs
		// getSerializableExtra with a cast.
		intent.putExtra(PREFIX + "latitude", options.latitude);
		intent.putExtra(PREFIX + "longitude", options.longitude);
	}

	public static PoiClickOptions readPoiOptionsFromIntent(Intent intent) {
		// Missing extras fall back to false for cluster, 0 for id and state, and null for the
		// strings and coordinates.
		return new PoiClickOptions(intent.getBooleanExtra(PREFIX + "cluster", false),
				intent.getStringExtra(PREFIX + "data"),
				intent.getStringExtra(PREFIX + "group"),
				intent.getIntExtra(PREFIX + "id", 0),
				intent.getStringExtra(PREFIX + "name"),
				intent.getIntExtra(PREFIX + "state", 0),
				(Double) intent.getSerializableExtra(PREFIX + "latitude"),
				(Double) intent.getSerializableExtra(PREFIX + "longitude"));
	}

	public boolean isCluster() {
		return cluster;
	}

	public String getData() {
		return data;
	}

	public String getGroup() {
		return group;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getState() {
		return state;
	}

	public Double getLatitude() {
		return latitude;
	}

	public Double getLongitude() {
		return longitude;
	}
}
