/*
 * Stores map settings in one private SharedPreferences file: tile versions per map kind, layer and
 * auto-search switches, the selected map type, a saved config version and offline map flags. Every
 * write uses commit, so the value is saved synchronously before the setter returns. Every getter
 * falls back to a fixed default when its key was never written.
 */
package com.selvimex.core.android.map;

import android.content.Context;
import android.content.SharedPreferences;

public class MapPreferences {

	private SharedPreferences preferences;

	public MapPreferences(final Context context) {
		preferences = context.getSharedPreferences("com.selvimex.core.android.map.MapPreferences", Context.MODE_PRIVATE);
	}

	public void setMapTileVersion(final String tileVersion) {
		putStringValue("com.selvimex.core.android.map.MapTileVersionKey", tileVersion);
	}

	public void setAerialTileVersion(final String tileVersion) {
		putStringValue("com.selvimex.core.android.map.AerialTileVersionKey", tileVersion);
	}

	public void setNauticalTileVersion(final String tileVersion) {
		putStringValue("com.selvimex.core.android.map.NauticalTileVersionKey", tileVersion);
	}

	public void setHybridTileVersion(final String tileVersion) {
		putStringValue("com.selvimex.core.android.map.HybridTileVersionKey", tileVersion);
	}

	/**
	 * Public, so callers can write any string key into this file; the tile version setters all go
	 * through it.
	 */
	public void putStringValue(final String key, final String value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public void setBicycleLayerEnabled(boolean enabled) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("com.selvimex.core.android.map.BicycleLayerEnabledKey", enabled);
		editor.commit();
	}

	public void setMapLayerEnabled(boolean enabled) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("com.selvimex.core.android.map.MapLayerEnabledKey", enabled);
		editor.commit();
	}

	public void setMapAutoSearchEnabled(boolean enabled) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("com.selvimex.core.android.map.MapAutoSearchEnabledKey", enabled);
		editor.commit();
	}

	public void setConfigSavedVersion(int version) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("com.selvimex.core.android.map.ConfigSavedVersionKey", version);
		editor.commit();
	}

	/**
	 * The map and hybrid tile versions share the same default string, while aerial and nautical
	 * each have their own.
	 */
	public String getMapTileVersion() {
		return preferences.getString("com.selvimex.core.android.map.MapTileVersionKey", "20171025");
	}

	public String getAerialTileVersion() {
		return preferences.getString("com.selvimex.core.android.map.AerialTileVersionKey", "20171011");
	}

	public String getNauticalTileVersion() {
		return preferences.getString("com.selvimex.core.android.map.NauticalTileVersionKey", "20170627");
	}

	public String getHybridTileVersion() {
		return preferences.getString("com.selvimex.core.android.map.HybridTileVersionKey", "20171025");
	}

	public boolean isBicycleLayerEnabled() {
		return preferences.getBoolean("com.selvimex.core.android.map.BicycleLayerEnabledKey", false);
	}

	public boolean isMapLayerEnabled() {
		return preferences.getBoolean("com.selvimex.core.android.map.MapLayerEnabledKey", false);
	}

	/**
	 * Auto-search defaults to on, while the bicycle and map layers default to off.
	 */
	public boolean isMapAutoSearchEnabled() {
		return preferences.getBoolean("com.selvimex.core.android.map.MapAutoSearchEnabledKey", true);
	}

	public boolean isOfflineMapUpdateRequired() {
		return preferences.getBoolean("com.selvimex.core.android.map.OFFLINE_MAP_UPDATE_REQUIRED", false);
	}

	public void setOfflineMapUpdateRequired(boolean required) {
		preferences.edit().putBoolean("com.selvimex.core.android.map.OFFLINE_MAP_UPDATE_REQUIRED", required).commit();
	}

	/**
	 * The reset flag has three stored states. A value of 0, never set, counts as pending;
	 * set(false) writes 1, which is neither pending nor applied; set(true) writes 2, which is
	 * applied. After set(false), isOfflineMapResetPending and isOfflineMapResetApplied both return
	 * false.
	 */
	public boolean isOfflineMapResetPending() {
		return preferences.getInt("com.selvimex.core.android.map.OFFLINE_MAP_RESET_APPLIED", 0) == 0;
	}

	public boolean isOfflineMapResetApplied() {
		return preferences.getInt("com.selvimex.core.android.map.OFFLINE_MAP_RESET_APPLIED", 0) == 2;
	}

	public void setOfflineMapResetApplied(boolean applied) {
		preferences.edit().putInt("com.selvimex.core.android.map.OFFLINE_MAP_RESET_APPLIED", applied ? 2 : 1).commit();
	}

	/**
	 * Defaults to 0 when no config version has been saved.
	 */
	public int getConfigSavedVersion() {
		return preferences.getInt("com.selvimex.core.android.map.ConfigSavedVersionKey", 0);
	}

	/**
	 * SharedPreferences holds registered listeners only weakly, so the caller must keep its own
	 * reference or the listener may stop being called.
	 */
	public void registerPreferenceListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
		preferences.registerOnSharedPreferenceChangeListener(listener);
	}

	public void unregisterPreferenceListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
		preferences.unregisterOnSharedPreferenceChangeListener(listener);
	}

	public void setSelectedMapType(int mapType) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("com.selvimex.core.android.map.SelectedMapTypeKey", mapType);
		editor.commit();
	}

	/**
	 * Type 2 is the default both when nothing is stored and after resetSelectedMapType, which
	 * writes 2 explicitly rather than removing the key.
	 */
	public int getSelectedMapType() {
		return preferences.getInt("com.selvimex.core.android.map.SelectedMapTypeKey", 2);
	}

	public void resetSelectedMapType() {
		setSelectedMapType(2);
	}

}
