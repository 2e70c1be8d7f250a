/*
 * Builds a country's default overlay by reading its coverage-holes JSON resource with Gson and
 * pairing those holes with the country id as the only coverage.
 */
package com.core.nautical.map.overlay;

import com.core.nautical.NauticalCountry;
import com.core.nautical.map.overlay.model.DefaultAppOverlay;
import com.core.nautical.map.overlay.model.MergableHoles;
import com.core.nautical.util.RawJsonLoader;
import com.google.gson.Gson;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class OverlayConverter {
	private final Gson gson;

	public OverlayConverter(Gson gson) {
		Intrinsics.checkParameterIsNotNull(gson, "gson");
		this.gson = gson;
	}

	public final DefaultAppOverlay toOverlay(NauticalCountry proPackage) {
		Intrinsics.checkParameterIsNotNull(proPackage, "proPackage");
		// The resource is the one named by getCoverageHoles(), parsed as MergableHoles. The
		// resulting coverage list holds just proPackage.getId(), which the cache later stores and
		// CoverageMatcher checks.
		MergableHoles holes = RawJsonLoader.loadRawJson(this.gson, proPackage.getCoverageHoles(), MergableHoles.class);
		return new DefaultAppOverlay(CollectionsKt.listOf(proPackage.getId()), holes.getHoles());
	}
}
