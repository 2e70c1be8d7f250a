/*
 * Holds one NauticalCountry and yields the one-element coverage list for it: SE, NO and FI each
 * map to the coverage of the same name. Any other value throws NoWhenBranchMatchedException.
 */
package com.core.nautical.map.overlay;

import com.core.nautical.NauticalCountry;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Lambda;

import java.util.List;

final class CountryCoverages extends Lambda {
	final NauticalCountry country;

	public final List<CountryCoverage> coverages() {
		NauticalCountry country = this.country;
		switch(country) {
		case SE:
			return CollectionsKt.listOf(CountryCoverage.SE);
		case NO:
			return CollectionsKt.listOf(CountryCoverage.NO);
		case FI:
			return CollectionsKt.listOf(CountryCoverage.FI);
		default:
			throw new NoWhenBranchMatchedException();
		}
	}

	CountryCoverages(NauticalCountry country) {
		super(0);
		this.country = country;
	}
}
