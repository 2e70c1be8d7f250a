package com.core.nautical.map.mapper;

import android.location.Location;

import com.core.nautical.map.poi.MapPoiModel;
import com.core.nautical.poi.model.UserPOIUI;
import com.selvimex.core.android.map.myvr.IconCommands;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Builds the chart commands for user points and the long-press marker, as map models the chart
 * runs when they are posted.
 */
public class MapPoiMapper {

    /**
     * The queries for the user-point layer (13): its old icons go, then one icon per point.
     */
    public List<Map<String, Object>> toMarkers(List<UserPOIUI> userPois) {
        List<Map<String, Object>> queries = new ArrayList<>();
        queries.add(IconCommands.removeIconsMap("PoiGroupUser"));
        queries.add(IconCommands.userIconsMap(userPois));
        return queries;
    }

    /**
     * The chart as it is with every marker the user placed: the temporary long-press marker goes.
     */
    public MapPoiModel[] getAllMarkers() {
        return new MapPoiModel[]{createEmptyModel()};
    }

    /**
     * The chart without user points: their icons and the long-press marker go.
     */
    public MapPoiModel[] getDefaultMarkers() {
        return new MapPoiModel[]{new MapPoiModel(IconCommands.removeUserIconsCommand()), createEmptyModel()};
    }

    /**
     * The long-press marker at this place.
     */
    public MapPoiModel createLocationModel(Location location) {
        return new MapPoiModel(IconCommands.longHoldCommand(location));
    }

    /**
     * Removes the long-press marker.
     */
    public MapPoiModel createEmptyModel() {
        return new MapPoiModel(IconCommands.removeLongHoldIconsCommand());
    }

    /**
     * Shows these user points on their layer.
     */
    public MapPoiModel createPoiModel(List<UserPOIUI> pois) {
        return new MapPoiModel(IconCommands.userIconsCommand(pois));
    }
}
