/*
 * Fills the three package-private collaborator fields of a PlotterListPresenter from Dagger
 * providers. The providers are held from construction and queried on every injection. Whether a
 * presenter gets a shared or a fresh use case, mapper or loader therefore depends on how each
 * provider is bound. injectMembers and injectPresenter do the same work, and create is a static
 * shortcut for the constructor.
 */
package com.core.nautical.plotter.list.presenter;

import dagger.MembersInjector;
import com.core.nautical.plotter.detail.repository.DetailLoader;
import com.core.nautical.plotter.list.model.PlotterTraceMapper;
import com.core.nautical.plotter.list.usecase.PlotterListUseCase;

import javax.inject.Provider;

public final class PlotterListPresenterMembersInjector implements MembersInjector<PlotterListPresenter> {
	private final Provider<PlotterListUseCase> plotterUseCaseProvider;
	private final Provider<PlotterTraceMapper> mapperProvider;
	private final Provider<DetailLoader> detailUseCaseProvider;

	public PlotterListPresenterMembersInjector(Provider<PlotterListUseCase> plotterUseCaseProvider,
			Provider<PlotterTraceMapper> mapperProvider,
			Provider<DetailLoader> detailUseCaseProvider) {
		// These asserts run only when assertions are enabled; otherwise a null provider is stored
		// and fails later, at injection time.
		assert plotterUseCaseProvider != null;
		this.plotterUseCaseProvider = plotterUseCaseProvider;
		assert mapperProvider != null;
		this.mapperProvider = mapperProvider;
		assert detailUseCaseProvider != null;
		this.detailUseCaseProvider = detailUseCaseProvider;
	}

	@Override
	public void injectMembers(PlotterListPresenter instance) {
		injectPresenter(instance);
	}

	public static MembersInjector<PlotterListPresenter> create(Provider<PlotterListUseCase> plotterUseCaseProvider,
			Provider<PlotterTraceMapper> mapperProvider,
			Provider<DetailLoader> detailUseCaseProvider) {
		return new PlotterListPresenterMembersInjector(plotterUseCaseProvider, mapperProvider, detailUseCaseProvider);
	}

	public void injectPresenter(PlotterListPresenter presenter) {
		// A null presenter is rejected before any provider is queried.
		if (presenter == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		presenter.plotterUseCase = plotterUseCaseProvider.get();
		presenter.mapper = mapperProvider.get();
		presenter.detailUseCase = detailUseCaseProvider.get();
	}

}
