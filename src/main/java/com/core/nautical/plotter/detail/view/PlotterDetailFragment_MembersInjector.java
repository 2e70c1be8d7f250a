/*
 * Fills PlotterDetailFragment's presenter field from a provider. A raw Object entry point casts
 * its argument to the fragment and delegates to the typed method.
 */
package com.core.nautical.plotter.detail.view;

import com.core.nautical.plotter.detail.presenter.PlotterDetailPresenter;

public final class PlotterDetailFragment_MembersInjector implements dagger.MembersInjector {
    private final javax.inject.Provider<PlotterDetailPresenter> presenterProvider;

    @Override
    public void injectMembers(Object instance) {
        injectMembers((PlotterDetailFragment) instance);
    }

    public PlotterDetailFragment_MembersInjector(javax.inject.Provider<PlotterDetailPresenter> presenterProvider) {
        // The assert only runs when assertions are enabled. Otherwise a null provider surfaces
        // later, when injectMembers calls get().
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public void injectMembers(PlotterDetailFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // get() is called once per injection. Whether it returns a shared presenter depends on the
        // provider.
        instance.presenter = presenterProvider.get();
    }

    public static dagger.MembersInjector<PlotterDetailFragment> create(javax.inject.Provider<PlotterDetailPresenter> presenterProvider) {
        return new PlotterDetailFragment_MembersInjector(presenterProvider);
    }
}
