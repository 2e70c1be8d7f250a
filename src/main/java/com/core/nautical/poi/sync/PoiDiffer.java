package com.core.nautical.poi.sync;

import com.core.nautical.poi.model.UserPOIRealm;
import com.core.nautical.route.sync.plan.SyncItemMerger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sync merger for user POIs, keyed by uuid, as PlotterTraceComparator is for traces.
 */
public class PoiDiffer extends SyncItemMerger<UserPOIRealm> {

    /**
     * A POI without a position or with a zero timestamp is not kept.
     */
    @Override
    protected boolean isValid(UserPOIRealm item) {
        return item.getLocation() != null && item.getTimestamp() != 0;
    }

    public Map<String, UserPOIRealm> indexPois(List<UserPOIRealm> items) {
        return indexByUuid(items);
    }

    public List<String> findDeletedKeys(Map<String, UserPOIRealm> first, Map<String, UserPOIRealm> second) {
        Map<String, UserPOIRealm> allItems = new HashMap<>();
        mergeInto(allItems, first);
        mergeInto(allItems, second);
        return collectStaleKeys(allItems);
    }

    public List<UserPOIRealm> selectUpdated(Map<String, UserPOIRealm> ours, Map<String, UserPOIRealm> theirs) {
        return selectNotSuperseded(ours, theirs);
    }
}
