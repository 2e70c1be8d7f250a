package com.core.nautical.map.cluster.model;

import com.core.nautical.map.marker.model.HasPosition;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The items that fall into one cell of the clustering grid at a zoom level.
 */
public class ClusterCell<T extends HasPosition> {
    private final List<T> items = new ArrayList<>();

    public void add(T item) {
        items.add(item);
    }

    public Collection<T> getItems() {
        return items;
    }
}
