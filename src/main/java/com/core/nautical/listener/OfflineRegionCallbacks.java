/*
 * Declares the events an implementer receives from an offline region screen: a region selected,
 * removed or asked for download, the region list loaded, a reset, and back handling.
 */
package com.core.nautical.listener;

import com.core.nautical.map.myvr.model.OfflineMapRegion;

import java.util.List;

public interface OfflineRegionCallbacks {
    void onRegionSelected(OfflineMapRegion region);
    void onRegionRemoved(OfflineMapRegion region);
    void onRegionsLoaded(List<OfflineMapRegion> regionList);
    void onDownloadRequested(OfflineMapRegion region);
    void onReset();
    void handleBack();
}
