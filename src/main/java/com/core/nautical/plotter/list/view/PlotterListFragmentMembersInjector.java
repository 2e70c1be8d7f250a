/*
 * Assigns the six injected fields of a PlotterListFragment from Dagger providers held since
 * construction. Each injection queries every provider once, in field order, so the fragment
 * receives whatever instances those bindings produce at that moment. Fields not filled here stay
 * null, and the fragment reads presenter, preferences and loginManager right after its injection
 * call in onViewCreated. injectMembers, injectFragment and the static create factory are the entry
 * points.
 */
package com.core.nautical.plotter.list.view;

import dagger.MembersInjector;
import com.core.nautical.account.CloudLimits;
import com.core.nautical.firebase.Payload;
import com.core.nautical.firebase.Record;
import com.core.nautical.login.LoginController;
import com.core.nautical.plotter.list.presenter.PlotterListPresenter;
import com.core.nautical.preferences.NauticalPreferences;

import javax.inject.Provider;

public final class PlotterListFragmentMembersInjector implements MembersInjector<PlotterListFragment> {
	private final Provider<PlotterListPresenter> presenterProvider;
	private final Provider<NauticalPreferences> preferencesProvider;
	private final Provider<Record> firebaseHelperProvider;
	private final Provider<Payload> firebaseTrackerProvider;
	private final Provider<LoginController> loginManagerProvider;
	private final Provider<CloudLimits> plotterLimitManagerProvider;

	public PlotterListFragmentMembersInjector(Provider<PlotterListPresenter> presenterProvider,
			Provider<NauticalPreferences> preferencesProvider, Provider<Record> firebaseHelperProvider,
			Provider<Payload> firebaseTrackerProvider, Provider<LoginController> loginManagerProvider,
			Provider<CloudLimits> plotterLimitManagerProvider) {
		// These checks run only when assertions are enabled; without them a null provider surfaces
		// as a NullPointerException on the first injection.
		assert presenterProvider != null;
		this.presenterProvider = presenterProvider;
		assert preferencesProvider != null;
		this.preferencesProvider = preferencesProvider;
		assert firebaseHelperProvider != null;
		this.firebaseHelperProvider = firebaseHelperProvider;
		assert firebaseTrackerProvider != null;
		this.firebaseTrackerProvider = firebaseTrackerProvider;
		assert loginManagerProvider != null;
		this.loginManagerProvider = loginManagerProvider;
		assert plotterLimitManagerProvider != null;
		this.plotterLimitManagerProvider = plotterLimitManagerProvider;
	}

	@Override
	public void injectMembers(PlotterListFragment instance) {
		injectFragment(instance);
	}

	public static MembersInjector<PlotterListFragment> create(Provider<PlotterListPresenter> presenterProvider,
			Provider<NauticalPreferences> preferencesProvider, Provider<Record> firebaseHelperProvider,
			Provider<Payload> firebaseTrackerProvider, Provider<LoginController> loginManagerProvider,
			Provider<CloudLimits> plotterLimitManagerProvider) {
		return new PlotterListFragmentMembersInjector(presenterProvider, preferencesProvider, firebaseHelperProvider,
				firebaseTrackerProvider, loginManagerProvider, plotterLimitManagerProvider);
	}

	public void injectFragment(PlotterListFragment fragment) {
		// A null fragment is rejected before any provider is queried, so no field is left half
		// set.
		if (fragment == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		// If the presenter provider is bound to PlotterListPresenterFactory, each injection gets a
		// new presenter whose own collaborators are already injected.
		fragment.presenter = presenterProvider.get();
		fragment.preferences = preferencesProvider.get();
		fragment.firebaseHelper = firebaseHelperProvider.get();
		fragment.firebaseTracker = firebaseTrackerProvider.get();
		fragment.loginManager = loginManagerProvider.get();
		fragment.plotterLimitManager = plotterLimitManagerProvider.get();
	}

}
