/*
 * Specialises SyncItemMerger for PlotterTraceRealm. isValid decides which traces count as usable,
 * and the public methods are thin wrappers over the base class's merge, stale-key, supersession
 * and indexing helpers.
 */
package com.core.nautical.plotter.diff;

import com.core.nautical.plotter.create.model.PlotterTraceRealm;
import com.core.nautical.route.sync.plan.SyncItemMerger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class PlotterTraceComparator extends SyncItemMerger<PlotterTraceRealm> {

    @Override
    protected boolean isValid(PlotterTraceRealm item) {
        // isAnyEmpty treats null as empty, so a trace is invalid when either encoded path is null
        // or "". A zero timestamp also makes it invalid.
        if (StringUtils.isAnyEmpty(item.getSimplifiedCoords(), item.getCoords())) return false;
        if (item.getTimestamp() == 0) return false;
        return true;
    }

    public List<String> findStaleUuids(Map<String, PlotterTraceRealm> local, Map<String, PlotterTraceRealm> remote) {
        // Both inputs are merged into a new map, local first and then remote, so neither input map
        // is the merge target.
        Map<String, PlotterTraceRealm> allItems = new HashMap<>();
        mergeInto(allItems, local);
        mergeInto(allItems, remote);
        return collectStaleKeys(allItems);
    }

    public List<PlotterTraceRealm> getNotSuperseded(Map<String, PlotterTraceRealm> local, Map<String, PlotterTraceRealm> remote) {
        return selectNotSuperseded(local, remote);
    }

    public Map<String, PlotterTraceRealm> toUuidMap(List<PlotterTraceRealm> items) {
        return indexByUuid(items);
    }
}
