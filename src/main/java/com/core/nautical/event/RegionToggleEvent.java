/*
 * Pairs one OfflineMapRegion with an enabled flag; both are set once in the constructor and read
 * through getters, with no setters.
 */
package com.core.nautical.event;

import com.core.nautical.map.myvr.model.OfflineMapRegion;

public class RegionToggleEvent {
	private OfflineMapRegion region;
	private boolean enabled;

	public RegionToggleEvent(OfflineMapRegion region, boolean enabled) {
		this.region = region;
		this.enabled = enabled;
	}

	public OfflineMapRegion getRegion() {
		return region;
	}

	public boolean getEnabled() {
		return enabled;
	}
}
