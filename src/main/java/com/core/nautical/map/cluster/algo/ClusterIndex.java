package com.core.nautical.map.cluster.algo;

import com.core.nautical.map.cluster.model.ClusterCell;
import com.core.nautical.map.marker.model.HasPosition;

import java.util.Collection;
import java.util.List;

/**
 * Items on the chart, grouped into clusters of nearby items for a zoom level.
 */
public interface ClusterIndex<T extends HasPosition> {

    void clear();

    void addAll(Collection<T> items);

    List<ClusterCell<T>> getClusters(int zoom);
}
