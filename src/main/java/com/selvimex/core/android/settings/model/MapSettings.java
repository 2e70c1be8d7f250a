/*
 * Mutable holder for a tile-version URL string, an auto-search flag and a long delay value, read
 * and written through plain accessors. It does not override equals or hashCode, so two instances
 * are equal only when they are the same object.
 */
package com.selvimex.core.android.settings.model;

public final class MapSettings {

	private String mapTileVersionUrl;
	
	private boolean autoSearchEnabled;
	
	private long timeBeforeAutoSearch;

	public String getMapTileVersionUrl() {
		return mapTileVersionUrl;
	}

	public void setMapTileVersionUrl(String mapTileVersionUrl) {
		this.mapTileVersionUrl = mapTileVersionUrl;
	}

	public boolean isAutoSearchEnabled() {
		return autoSearchEnabled;
	}

	public void setAutoSearchEnabled(boolean autoSearchEnabled) {
		this.autoSearchEnabled = autoSearchEnabled;
	}

	public long getTimeBeforeAutoSearch() {
		return timeBeforeAutoSearch;
	}

	public void setTimeBeforeAutoSearch(long timeBeforeAutoSearch) {
		this.timeBeforeAutoSearch = timeBeforeAutoSearch;
	}
	
	
}
