/*
 * Connects a map layer selection panel to stored map preferences, converting between the integer
 * layer type kept in MapPreferences and the panel's MapType through a two-way map. showLayerPanel
 * must be called before updateSelectedLayer, because it creates the panel that updateSelectedLayer
 * marks. Picking a layer stores the matching integer and passes it to the listener if one was
 * given.
 */
package com.core.nautical.boatdetails;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.core.nautical.R;
import com.core.nautical.util.BiMap;
import com.core.nautical.util.CollectionUtils;
import com.selvimex.core.android.map.MapPreferences;

import core.eniro.com.view.maplayerselect.MapLayerSelectionPanel;
import core.eniro.com.view.maplayerselect.MapType;

public class MapLayerController {
	public final MapPreferences mapView;
	private MapLayerSelectionPanel mapLayerPanel;

	// stored layer type values paired with the panel's map types
	private BiMap<Integer, MapType> layerTypeMap = CollectionUtils.toMap(
			new Integer[]{
					2,
					0,
					3,
					1},
			new MapType[]{
					MapType.NAUTICAL,
					MapType.NORMAL,
					MapType.HYBRID,
					MapType.AERIAL}
	);
	/**
	 * May be null; selections are then only stored in the preferences.
	 */
	private final OnLayerSelectedListener listener;

	public MapLayerController(MapPreferences mapView, OnLayerSelectedListener listener) {
		this.mapView = mapView;
		this.listener = listener;
	}

	public void showLayerPanel(LinearLayout panelLayout) {
		// Inflated without a parent, then appended to panelLayout as its last child.
		View view = LayoutInflater.from(panelLayout.getContext()).inflate(R.layout.map_layer, null);
		mapLayerPanel = (MapLayerSelectionPanel) view.findViewById(R.id.map_layer_selection);
		mapLayerPanel.setLayerTypes(
				MapType.NAUTICAL,
				MapType.NORMAL,
				MapType.AERIAL,
				MapType.HYBRID
		);
		mapLayerPanel.setLayerSelectedListener(new MapLayerSelectionPanel.LayerSelectedListener() {
			@Override
			public void onLayerSelected(MapType type) {
				// A MapType with no paired integer gives null and the selection is ignored.
				Integer layerType = layerTypeMap.getKeyForValue(type);
				if (layerType != null) {
					mapView.setSelectedMapType(layerType);
					if (listener != null) {
						listener.onLayerSelected(layerType);
					}
				}
			}
		});
		updateSelectedLayer();
		panelLayout.addView(view);
	}


	/**
	 * A stored value outside 0 to 3 has no MapType, so the panel's current selection is left as it
	 * is.
	 */
	public void updateSelectedLayer() {
		int layerType = mapView.getSelectedMapType();
		MapType mapType = layerTypeMap.get(layerType);
		if (mapType != null) {
			mapLayerPanel.setSelectedLayer(mapType);
		}
	}

	public interface OnLayerSelectedListener {
		void onLayerSelected(int layerType);
	}
}
