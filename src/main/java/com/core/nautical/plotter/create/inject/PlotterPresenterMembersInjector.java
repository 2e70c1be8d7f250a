/*
 * Dagger members injector that writes the presenter's four package-private dependency fields from
 * stored Providers. It has to live in the presenter's package because it assigns those fields
 * directly. Each injectMembers call asks every provider for a value, so whether presenters share
 * an interactor depends on how that provider is scoped.
 */
package com.core.nautical.plotter.create.inject;

import com.core.nautical.plotter.create.interactor.AddCoordInteractor;
import com.core.nautical.plotter.create.interactor.CreatePlotterFromRouteInteractor;
import com.core.nautical.plotter.create.interactor.CreatePlotterInteractor;
import com.core.nautical.plotter.create.model.transformer.PlotterCoordTransformer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlotterPresenterMembersInjector implements MembersInjector<PlotterCreatePresenter> {
    private final Provider<CreatePlotterInteractor> createInteractor;
    private final Provider<AddCoordInteractor> addCoordInteractor;
    private final Provider<PlotterCoordTransformer> coordTransformer;
    private final Provider<CreatePlotterFromRouteInteractor> routeInteractor;

    public PlotterPresenterMembersInjector(Provider<CreatePlotterInteractor> createInteractor,
                                           Provider<AddCoordInteractor> addCoordInteractor,
                                           Provider<PlotterCoordTransformer> coordTransformer,
                                           Provider<CreatePlotterFromRouteInteractor> routeInteractor) {
        // These asserts run only when assertions are enabled. Otherwise a null provider is
        // accepted here and fails with a NullPointerException at the first injectMembers call.
        assert createInteractor != null;
        this.createInteractor = createInteractor;
        assert addCoordInteractor != null;
        this.addCoordInteractor = addCoordInteractor;
        assert coordTransformer != null;
        this.coordTransformer = coordTransformer;
        assert routeInteractor != null;
        this.routeInteractor = routeInteractor;
    }

    public static MembersInjector<PlotterCreatePresenter> create(Provider<CreatePlotterInteractor> createInteractor, Provider<AddCoordInteractor> addCoordInteractor, Provider<PlotterCoordTransformer> coordTransformer, Provider<CreatePlotterFromRouteInteractor> routeInteractor) {
        return new PlotterPresenterMembersInjector(createInteractor, addCoordInteractor, coordTransformer, routeInteractor);
    }

    @Override
    public void injectMembers(PlotterCreatePresenter instance) {
        // Rejects null up front, so the error names the cause instead of failing on the first
        // field write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each field gets a fresh get() result, so injecting the same instance twice replaces all
        // four references.
        instance.createInteractor = createInteractor.get();
        instance.addCoordInteractor = addCoordInteractor.get();
        instance.coordTransformer = coordTransformer.get();
        instance.routeInteractor = routeInteractor.get();
    }
}
