/*
 * Maps four lowercase coverage ids to enum constants and back. toString returns the id, and the
 * companion turns a list of id strings into constants, keeping their order. Any id it does not
 * know makes the whole conversion fail.
 */
package com.core.nautical.map.overlay;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public enum CountryCoverage {
	SE("se"),
	FI("fi"),
	NO("no"),
	DK("dk");

	public static final Companion Companion = new Companion(null);
	private final String id;

	private CountryCoverage(String id) {
		Intrinsics.checkParameterIsNotNull(id, "id");
		this.id = id;
	}

	@Override
	public String toString() {
		return this.id;
	}

	public static final class Companion {
		private Companion() {
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}

		/**
		 * The switch on hashCode only narrows the candidates, and equals confirms the match, so
		 * another string with the same hash still reaches the exception. Matching is
		 * case-sensitive, so "SE" is rejected.
		 */
		private final CountryCoverage fromId(String id) {
			CountryCoverage coverage;
			switch(id.hashCode()) {
			case 3207:
				if(id.equals("dk")) {
					coverage = CountryCoverage.DK;
					return coverage;
				}
				break;
			case 3267:
				if(id.equals("fi")) {
					coverage = CountryCoverage.FI;
					return coverage;
				}
				break;
			case 3521:
				if(id.equals("no")) {
					coverage = CountryCoverage.NO;
					return coverage;
				}
				break;
			case 3666:
				if(id.equals("se")) {
					coverage = CountryCoverage.SE;
					return coverage;
				}
			}

			throw new IllegalArgumentException("unknown country coverage id");
		}

		/**
		 * Converts one element at a time, keeping order and duplicates; an empty list gives an
		 * empty list. One unknown id aborts the whole call with IllegalArgumentException, and no
		 * partial list is returned. The list is presized to the input size when the input is a
		 * Collection, and to 10 otherwise.
		 */
		public final List<CountryCoverage> fromIds(List<String> ids) {
			Intrinsics.checkParameterIsNotNull(ids, "ids");
			Iterable iterable = (Iterable)ids;
			Collection destination = (Collection)(new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10)));
			Iterator iterator = iterable.iterator();

			while(iterator.hasNext()) {
				Object item = iterator.next();
				String it = (String)item;
				destination.add(CountryCoverage.Companion.fromId(it));
			}

			return (List)destination;
		}
	}
}
