/*
 * Copies the given MapPoiModel arguments, in order, into a public LinkedList that callers can keep
 * changing after construction.
 */
package com.core.nautical.map.bounds;

import com.core.nautical.map.poi.MapPoiModel;

import java.util.LinkedList;
import java.util.List;

public class TaggedArrayList {
    public final List<MapPoiModel> items = new LinkedList<MapPoiModel>();
    public TaggedArrayList(MapPoiModel... params) {
        for (MapPoiModel obj : params) {
            items.add(obj);
        }
    }
}
