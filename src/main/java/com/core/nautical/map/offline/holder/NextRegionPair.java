/*
 * Immutable pair that carries a Next object together with an OfflineMapRegion in public final
 * fields.
 */
package com.core.nautical.map.offline.holder;

import com.core.nautical.map.myvr.model.OfflineMapRegion;
import com.core.nautical.map.offline.model.Next;

public class NextRegionPair {

    public final Next next;
    public final OfflineMapRegion region;

    public NextRegionPair(final Next next, final OfflineMapRegion region) {
        this.next = next;
        this.region = region;
    }
}
