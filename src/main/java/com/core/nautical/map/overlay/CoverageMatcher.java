/*
 * Decides whether a cached add-overlay command was built for exactly the coverages the caller
 * allows, comparing both as sets.
 */
package com.core.nautical.map.overlay;

import com.core.nautical.map.overlay.model.AddOverlayFromCachedCmd;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.List;

final class CoverageMatcher extends Lambda implements Function2 {
	public static final CoverageMatcher INSTANCE = new CoverageMatcher();

	CoverageMatcher() {
		super(2);
	}

	@Override
	public Object invoke(Object cmd, Object allowedCoverages) {
		return Boolean.valueOf(this.matches((AddOverlayFromCachedCmd)cmd, (List)allowedCoverages));
	}

	public final boolean matches(AddOverlayFromCachedCmd cmd, List<? extends CountryCoverage> allowedCoverages) {
		Intrinsics.checkParameterIsNotNull(allowedCoverages, "allowedCoverages");
		// A null cmd, meaning no cache or an unreadable one, gives false. Ids ["fi","se"] against
		// [SE, FI] match, but ["se"] against [SE, FI] does not. An unknown cached id throws from
		// fromIds instead of returning false.
		return cmd != null?Intrinsics.areEqual(CollectionsKt.toSet((Iterable)CountryCoverage.Companion.fromIds(cmd.getCoverages())), CollectionsKt.toSet((Iterable)allowedCoverages)):false;
	}
}
