/*
 * Assigns SearchFragment's tracker field from a UsageTracker provider. create builds the injector,
 * and injectMembers delegates to injectTracker, which throws on a null fragment.
 */
package com.core.nautical.fragment;

import com.core.nautical.tracking.UsageTracker;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class SearchFragmentMembersInjector implements MembersInjector<SearchFragment> {
	private final Provider<UsageTracker> tracker;


	@Override
	public void injectMembers(SearchFragment instance) {
		injectTracker(instance);
	}
	public SearchFragmentMembersInjector(Provider<UsageTracker> tracker) { 
		assert tracker != null;
		this.tracker = tracker; 
	}

	public static MembersInjector<SearchFragment> create(Provider<UsageTracker> tracker) { 
		return new SearchFragmentMembersInjector(tracker); 
	}

	public void  injectTracker(SearchFragment instance) {
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		// Calls the provider again for every fragment injected.
		instance.tracker= tracker.get();
	}
}
