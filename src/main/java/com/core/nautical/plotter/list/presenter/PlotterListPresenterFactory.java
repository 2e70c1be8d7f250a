/*
 * Supplies PlotterListPresenter instances for Dagger. Each get call builds a presenter with the
 * no-argument constructor and then runs the members injector on it, so the collaborator fields are
 * filled before the presenter is returned. create is the static entry point that wraps a given
 * injector.
 */
package com.core.nautical.plotter.list.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class PlotterListPresenterFactory implements Factory<PlotterListPresenter> {
	private final MembersInjector<PlotterListPresenter> presenterMembersInjector;

	public PlotterListPresenterFactory(MembersInjector<PlotterListPresenter> presenterMembersInjector) {
		assert presenterMembersInjector != null;
		this.presenterMembersInjector = presenterMembersInjector;
	}

	@Override
	public PlotterListPresenter get() {
		return newPresenter();
	}

	/**
	 * Nothing is cached, so two calls yield two distinct presenters.
	 */
	public PlotterListPresenter newPresenter() {
		return MembersInjectors.injectMembers(presenterMembersInjector, new PlotterListPresenter());
	}

	public static Factory<PlotterListPresenter> create(MembersInjector<PlotterListPresenter> presenterMembersInjector) {
		return new PlotterListPresenterFactory(presenterMembersInjector);
	}

}
