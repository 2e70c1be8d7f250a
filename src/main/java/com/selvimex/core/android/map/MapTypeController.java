/*
 * Tracks the selected map type and applies it to the map view. The type is loaded when the
 * activity is created, from saved instance state if present or else from preferences. It is
 * applied on each resume and can be changed by a local broadcast while the controller is resumed.
 * It is written back only to instance state, not to preferences. The map view must be set through
 * setMapView before onResume.
 */
package com.selvimex.core.android.map;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvimex.core.android.map.myvr.MapIntentExtras;

public class MapTypeController extends MyvrMapController {

	private BroadcastReceiver mapTypeReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if ("com.selvimex.core.android.launcher.MapTypeChangedBroadcast".equals(action)) {
				updateMapType(MapIntentExtras.getMapType(intent));
			}
		}
	};

	private int mapType;
	private final MapPreferences preferences;

	public MapTypeController(Context context, MapPreferences preferences) {
		super(context);
		this.preferences = preferences;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Read here rather than in the constructor, so the saved or stored type is loaded each time the
		// activity is created.
		mapType = savedInstanceState != null
				&& savedInstanceState.containsKey("com.selvimex.core.android.map.MapTypeBundleKey")
				? savedInstanceState.getInt("com.selvimex.core.android.map.MapTypeBundleKey")
				: preferences.getSelectedMapType();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reapplied on every resume so the view matches mapType after a pause.
		applyMapType(mapType);
		registerMapTypeReceiver();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("com.selvimex.core.android.map.MapTypeBundleKey", mapType);
	}

	@Override
	public void onPause() {
		super.onPause();
		unregisterMapTypeReceiver();
	}

	public boolean isMapTypeTwoSelected() {
		return mapType == 2;
	}

	public boolean isMapTypeFourSelected() {
		return mapType == 4;
	}

	public int getMapType() {
		return mapType;
	}

	/**
	 * The map view's text direction: View.TEXT_DIRECTION_RTL (4) for right-to-left locales, else 0.
	 */
	public boolean isRtl() {
		// True only for exactly TEXT_DIRECTION_RTL; any other direction value gives false.
		return mapView.getTextDirection() == View.TEXT_DIRECTION_RTL;
	}

	public void setDirection(int direction) {
		mapView.setTextDirection(direction);
	}

	public void updateLayerMapType(int layer, int mapType) {
		// A type equal to the current one is ignored, even when the target layer differs.
		if (mapType != this.mapType) {
			setLayerMapType(layer, mapType);
		}
	}

	public void updateMapType(int mapType) {
		// If a broadcast with type 3 arrives while 2 is current, all layers are reapplied and 3 is
		// recorded; a second broadcast with 3 is then ignored.
		if (mapType != this.mapType) {
			applyMapType(mapType);
		}
	}

	@Override
	protected void setLayerMapType(int mapLayer, int mapType) {
		// Recording the type after the base call keeps mapType equal to the last type sent to the
		// view, for both applyMapType and layer updates.
		super.setLayerMapType(mapLayer, mapType);
		this.mapType = mapType;
	}

	private void registerMapTypeReceiver() {
		final IntentFilter filter = new IntentFilter();
		filter.addAction("com.selvimex.core.android.launcher.MapTypeChangedBroadcast");
		LocalBroadcastManager.getInstance(mContext).registerReceiver(mapTypeReceiver, filter);
	}


	private void unregisterMapTypeReceiver() {
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mapTypeReceiver);
	}

}
