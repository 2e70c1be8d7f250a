/*
 * Groups a map-type-selection flag, a bicycle-layer flag and four SpecificMapTypeSettings slots
 * (normal, hybrid, aerial, nautical), each set and read on its own. equals and hashCode cover all
 * six fields and hand the four slots to SpecificMapTypeSettings' own equals and hashCode, so
 * comparisons here depend on those two methods agreeing in that class. Any slot may be null, and
 * both methods treat two nulls as matching.
 */
package com.selvimex.core.android.settings.model;

public class MapTypeSettings {
	
	private boolean enableMapTypeSelection;
	
	private SpecificMapTypeSettings normalMaps;
	
	private SpecificMapTypeSettings hybridMaps;
	
	private SpecificMapTypeSettings aerialMaps;
	
	private SpecificMapTypeSettings nauticalMaps;
	
	private boolean enableBicycleMapLayer;

	public boolean isEnableMapTypeSelection() {
		return enableMapTypeSelection;
	}

	public void setEnableMapTypeSelection(boolean enableMapTypeSelection) {
		this.enableMapTypeSelection = enableMapTypeSelection;
	}

	public SpecificMapTypeSettings getNormalMaps() {
		return normalMaps;
	}

	public void setNormalMaps(SpecificMapTypeSettings normalMaps) {
		this.normalMaps = normalMaps;
	}

	public SpecificMapTypeSettings getHybridMaps() {
		return hybridMaps;
	}

	public void setHybridMaps(SpecificMapTypeSettings hybridMaps) {
		this.hybridMaps = hybridMaps;
	}

	public SpecificMapTypeSettings getAerialMaps() {
		return aerialMaps;
	}

	public void setAerialMaps(SpecificMapTypeSettings aerialMaps) {
		this.aerialMaps = aerialMaps;
	}

	public SpecificMapTypeSettings getNauticalMaps() {
		return nauticalMaps;
	}

	public void setNauticalMaps(SpecificMapTypeSettings nauticalMaps) {
		this.nauticalMaps = nauticalMaps;
	}

	public boolean isEnableBicycleMapLayer() {
		return enableBicycleMapLayer;
	}

	public void setEnableBicycleMapLayer(boolean enableBicycleMapLayer) {
		this.enableBicycleMapLayer = enableBicycleMapLayer;
	}

	/**
	 * Fields are folded in alphabetical order; booleans add 1231 or 1237 as Boolean.hashCode does,
	 * and nulls add 0. With every slot null and both flags false the steps are 31, 2198, 69375,
	 * 2150625, 66669375, 2066750625, still under Integer.MAX_VALUE; larger inputs simply wrap.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((aerialMaps == null) ? 0 : aerialMaps.hashCode());
		result = prime * result + (enableBicycleMapLayer ? 1231 : 1237);
		result = prime * result + (enableMapTypeSelection ? 1231 : 1237);
		result = prime * result + ((hybridMaps == null) ? 0 : hybridMaps.hashCode());
		result = prime * result + ((nauticalMaps == null) ? 0 : nauticalMaps.hashCode());
		result = prime * result + ((normalMaps == null) ? 0 : normalMaps.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// This is an exact class match rather than instanceof, so a subclass instance never equals
		// a MapTypeSettings, even with identical fields.
		if (getClass() != obj.getClass()) {
			return false;
		}
		MapTypeSettings other = (MapTypeSettings) obj;
		// Each slot is null-safe: null matches only null, otherwise SpecificMapTypeSettings.equals
		// decides.
		if (aerialMaps == null) {
			if (other.aerialMaps != null) {
				return false;
			}
		} else if (!aerialMaps.equals(other.aerialMaps)) {
			return false;
		}
		if (enableBicycleMapLayer != other.enableBicycleMapLayer) {
			return false;
		}
		if (enableMapTypeSelection != other.enableMapTypeSelection) {
			return false;
		}
		if (hybridMaps == null) {
			if (other.hybridMaps != null) {
				return false;
			}
		} else if (!hybridMaps.equals(other.hybridMaps)) {
			return false;
		}
		if (nauticalMaps == null) {
			if (other.nauticalMaps != null) {
				return false;
			}
		} else if (!nauticalMaps.equals(other.nauticalMaps)) {
			return false;
		}
		if (normalMaps == null) {
			if (other.normalMaps != null) {
				return false;
			}
		} else if (!normalMaps.equals(other.normalMaps)) {
			return false;
		}
		return true;
	}
}
