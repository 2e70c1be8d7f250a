/*
 * Wraps another cluster index and keeps each zoom level's cluster list in a map, so that index
 * computes a zoom only once. Calls that change the items empty the map first.
 */
package com.core.nautical.map.cluster.algo;

import com.core.nautical.map.cluster.model.ClusterCell;
import com.core.nautical.map.marker.model.HasPosition;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the clusters of each zoom level of another index until its items change.
 */
public class CachedClusterIndex<T extends HasPosition> implements ClusterIndex<T> {
    private final ClusterIndex<T> index;
    /**
     * Zoom level to the list the wrapped index returned for it.
     */
    private final Map<Integer, List<ClusterCell<T>>> byZoom = new HashMap<>();

    public CachedClusterIndex(ClusterIndex<T> index) {
        this.index = index;
    }

    @Override
    public void clear() {
        byZoom.clear();
        index.clear();
    }

    @Override
    public void addAll(Collection<T> items) {
        // New items can change the clusters at every zoom, so all cached lists go before the
        // wrapped index grows.
        byZoom.clear();
        index.addAll(items);
    }

    @Override
    public List<ClusterCell<T>> getClusters(int zoom) {
        // Later calls for this zoom return this same list object until clear or addAll.
        List<ClusterCell<T>> clusters = byZoom.get(zoom);
        if (clusters == null) {
            clusters = index.getClusters(zoom);
            byZoom.put(zoom, clusters);
        }
        return clusters;
    }
}
