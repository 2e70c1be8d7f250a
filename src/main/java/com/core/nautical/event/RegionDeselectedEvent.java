/*
 * Holds one OfflineMapRegion, stored as given by the constructor, including null, and read through
 * a getter.
 */
package com.core.nautical.event;

import com.core.nautical.map.myvr.model.OfflineMapRegion;

public class RegionDeselectedEvent {
	private OfflineMapRegion region;

	public RegionDeselectedEvent(OfflineMapRegion region) {
		this.region = region;
	}

	public OfflineMapRegion getRegion() {
		return region;
	}
}
