/*
 * Generic helpers for two-sided sync of uuid-keyed items: index lists by uuid, drop keys, pick
 * items newer on one side, merge two maps keeping the newest, and collect stale keys. Subclasses
 * decide validity through isValid.
 */
package com.core.nautical.route.sync.plan;

import com.core.nautical.firebase.model.INauticalItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public abstract class SyncItemMerger<K extends INauticalItem> {
    /**
     * Retention for removed items: seven days, that is 604,800,000 ms.
     */
    private final static long retentionMillis = org.threeten.bp.Duration.ofDays(7L).toMillis();

    /**
     * Only items whose uuid passes StringUtils.isNotEmpty are indexed. For a repeated uuid the later item
     * overwrites the earlier one, and a null list throws NullPointerException.
     */
    protected <T extends INauticalItem> Map<String, T> indexByUuid(List<T> items) {
        Map<String, T> indexedItems = new HashMap<>();
        for (T item : items) {
            if (StringUtils.isNotEmpty(item.getUuid())) {
                indexedItems.put(item.getUuid(), item);
            }
        }
        return indexedItems;
    }

    /**
     * Keys absent from the map are ignored, so repeated or unknown keys do no harm; the map is
     * changed in place.
     */
    public <T> void removeAll(Map<String, T> items, List<String> keysForRemoval) {
        for (String key : keysForRemoval) {
            items.remove(key);
        }
    }

    protected <T extends INauticalItem> List<T> selectNotSuperseded(Map<String, T> ourItems, Map<String, T> theirItems) {
        List<T> itemsToUpdate = new ArrayList<T>();
        for (T val : ourItems.values()) {
            // An item is chosen when the other side lacks its uuid or holds an older timestamp.
            // For example, ours at 10 against theirs at 8 selects ours, while 10 against 10
            // selects neither.
            INauticalItem tempSecondItem = theirItems.get(val.getUuid());
            if (tempSecondItem == null || tempSecondItem.getTimestamp() < val.getTimestamp()) {
                itemsToUpdate.add(val);
            }

        }
        return itemsToUpdate;
    }

    protected <T extends INauticalItem> void mergeInto(Map<String, T> tripsMap, Map<String, T> secondTripsWithDetails) {
        for (T remoteTripWithDetail : secondTripsWithDetails.values()) {
            String key = remoteTripWithDetail.getUuid();
            // The first map is updated in place. An existing entry survives unless the incoming
            // one is strictly newer, so ties keep what was already there.
            if (tripsMap.containsKey(key) && tripsMap.get(key).getTimestamp() >= remoteTripWithDetail.getTimestamp()) {
                //already in the list
                continue;
            } else {
                tripsMap.put(key, remoteTripWithDetail);
            }
        }
    }

    protected List<String> collectStaleKeys(Map<String, K> tripsMap) {
        List<String> invalidKeys = new ArrayList<String>();
        long nowMillis = System.currentTimeMillis();
        for (String key : tripsMap.keySet()) {
            K tripWithDetail = tripsMap.get(key);
            // An invalid item is stale at once. A valid removed item becomes stale once more than
            // the retention period has passed since its timestamp, read as epoch milliseconds:
            // removed 8 days ago is stale, 6 days ago is kept.
            if (!isValid(tripWithDetail)) {
                invalidKeys.add(key);
            } else {
                if (tripWithDetail.isRemoved()) {
                    long itemTimestamp = tripWithDetail.getTimestamp();
                    long diffMillis = nowMillis - itemTimestamp;
                    if (diffMillis > retentionMillis) {
                        invalidKeys.add(key);
                    }
                }

            }
        }
        return invalidKeys;
    }

    protected abstract boolean isValid(K tripWithDetail);
}
