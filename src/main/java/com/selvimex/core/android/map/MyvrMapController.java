/*
 * Base for map controllers that have no view of their own and drive a MyvrMapView set through
 * setMapView; subclasses switch layer visibility through setLayerMapType.
 */
package com.selvimex.core.android.map;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvimex.core.android.controller.FragmentController;
import com.selvimex.core.android.map.myvr.MapIntentExtras;
import com.selvimex.core.android.map.myvr.MyvrMapView;

public class MyvrMapController extends FragmentController {

	protected MyvrMapView mapView;

	public MyvrMapController(final Context context) {
		super(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public void setMapView(MyvrMapView mapView) {
		this.mapView = mapView;
	}

	/**
	 * Passes -1 as the layer, so a subclass that overrides setLayerMapType also sees full map type
	 * changes.
	 */
	protected void applyMapType(int mapType) {
		setLayerMapType(-1, mapType);
	}

	protected void setLayerMapType(int mapLayer, int mapType) {
		final boolean aerialVisible = mapType == 3;
		final boolean nauticalVisible = mapType == 1;
		final boolean mapTwoVisible = mapType == 2;
		final boolean mapZeroVisible = mapType == 0;
		// Order matters: the fourth command targets the same id 2 as the third and overrides it.
		// For type 0 the third command shows id 2 and the fourth hides it, leaving only id 0
		// visible; for type 3, ids 3 and 7 are shown and id 2 is hidden.
		mapView.executeOnComposite(mapLayer, MapIntentExtras.layerVisibilityCommand(aerialVisible, 3));
		mapView.executeOnComposite(mapLayer, MapIntentExtras.layerVisibilityCommand(aerialVisible || nauticalVisible, 7));
		mapView.executeOnComposite(mapLayer, MapIntentExtras.layerVisibilityCommand(!aerialVisible && !nauticalVisible, 2));
		mapView.executeOnComposite(mapLayer, MapIntentExtras.layerVisibilityCommand(mapTwoVisible, 2));
		mapView.executeOnComposite(mapLayer, MapIntentExtras.layerVisibilityCommand(mapZeroVisible, 0));
	}

}
