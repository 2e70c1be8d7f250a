package com.core.nautical.map.cluster.algo;

import com.core.nautical.map.cluster.model.ClusterCell;
import com.core.nautical.map.marker.model.HasPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Clusters by a grid laid over the Web Mercator world at the zoom level: items whose positions fall
 * into the same square of CELL_SIZE screen pixels form one cluster, in the order they were added.
 */
public class ClusterTree<T extends HasPosition> implements ClusterIndex<T> {
    /** Edge of a grid cell, in pixels of a 256-pixel tile. */
    static final int CELL_SIZE = 100;

    private final List<T> items = new ArrayList<>();

    @Override
    public void clear() {
        items.clear();
    }

    @Override
    public void addAll(Collection<T> newItems) {
        items.addAll(newItems);
    }

    @Override
    public List<ClusterCell<T>> getClusters(int zoom) {
        double worldSize = 256.0 * Math.pow(2, zoom);
        Map<Long, ClusterCell<T>> cells = new LinkedHashMap<>();
        for (T item : items) {
            LatLng position = item.getPosition();
            double x = (position.longitude + 180.0) / 360.0 * worldSize;
            double sinLat = Math.sin(Math.toRadians(Math.max(-85.0, Math.min(85.0, position.latitude))));
            double y = (0.5 - Math.log((1 + sinLat) / (1 - sinLat)) / (4 * Math.PI)) * worldSize;
            long key = (long) Math.floor(x / CELL_SIZE) * 1_000_003L + (long) Math.floor(y / CELL_SIZE);
            ClusterCell<T> cell = cells.get(key);
            if (cell == null) {
                cell = new ClusterCell<>();
                cells.put(key, cell);
            }
            cell.add(item);
        }
        return new ArrayList<>(cells.values());
    }
}
