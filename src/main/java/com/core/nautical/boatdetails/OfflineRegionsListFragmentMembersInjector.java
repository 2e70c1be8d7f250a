/*
 * Dagger members injector for OfflineRegionsListFragment. It keeps one Provider for each injected
 * field, and on every injectMembers call it asks each provider for an instance and writes it
 * straight into the fragment's package-private fields. Instances are made through create or the
 * constructor.
 */
package com.core.nautical.boatdetails;

import com.core.nautical.presenter.MapPresenter;
import com.core.nautical.repository.RegionDataStore;
import com.core.nautical.tracking.UsageTracker;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class OfflineRegionsListFragmentMembersInjector implements MembersInjector<OfflineRegionsListFragment> {
	private final Provider<RegionDataStore> downloadPresenterProvider;
	private final Provider<MapPresenter> regionsPresenterProvider;
	private final Provider<UsageTracker> mapRegionManagerProvider;

	public OfflineRegionsListFragmentMembersInjector(Provider<RegionDataStore> downloadPresenterProvider, Provider<MapPresenter> regionsPresenterProvider, Provider<UsageTracker> mapRegionManagerProvider) {
		// These asserts run only when assertions are enabled; otherwise a null provider is stored
		// and fails later in injectFields when get is called on it.
		assert downloadPresenterProvider != null;
		this.downloadPresenterProvider = downloadPresenterProvider;
		assert regionsPresenterProvider != null;
		this.regionsPresenterProvider = regionsPresenterProvider;
		assert mapRegionManagerProvider != null;
		this.mapRegionManagerProvider = mapRegionManagerProvider;
	}

	public static MembersInjector<OfflineRegionsListFragment> create(Provider<RegionDataStore> downloadPresenterProvider, Provider<MapPresenter> regionsPresenterProvider, Provider<UsageTracker> mapRegionManagerProvider) {
		return new OfflineRegionsListFragmentMembersInjector(downloadPresenterProvider, regionsPresenterProvider, mapRegionManagerProvider);
	}

	@Override
	public void injectMembers(OfflineRegionsListFragment offlineRegionsListFragment) {
		injectFields(offlineRegionsListFragment);
	}

	public void injectFields(OfflineRegionsListFragment instance) {
		// A null fragment fails here with a clear message instead of on the first field write.
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		instance.downloadPresenter = downloadPresenterProvider.get();
		instance.regionsPresenter = regionsPresenterProvider.get();
		instance.mapRegionManager = mapRegionManagerProvider.get();
	}
}
