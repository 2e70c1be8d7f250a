/*
 * Dagger members injector that sets the presenter and plotterLimits fields of a
 * LocationDataFragment from two providers. create and the constructor only store the providers;
 * injectMembers casts its receiver and forwards to injectFields, which calls get once on each
 * provider per call.
 */
package com.core.nautical.fragment;

public final class LocationDataFragmentInjector implements dagger.MembersInjector {
    @Override
    public void injectMembers(final Object receiver) {
            // A receiver of any other type fails with ClassCastException before any field is set.
            injectFields((LocationDataFragment) receiver);
    }

    private final javax.inject.Provider<com.core.nautical.plotter.presentation.count.CountPresenter> presenterProvider;

    private final javax.inject.Provider<com.core.nautical.account.CloudLimits> plotterLimitsProvider;

    public LocationDataFragmentInjector(final javax.inject.Provider<com.core.nautical.plotter.presentation.count.CountPresenter> presenterProvider, final javax.inject.Provider<com.core.nautical.account.CloudLimits> plotterLimitsProvider) {
        // Checked only when JVM assertions are enabled; a null provider otherwise fails at its
        // first get.
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
        assert plotterLimitsProvider != null;
        this.plotterLimitsProvider = plotterLimitsProvider;
    }

    public static dagger.MembersInjector<LocationDataFragment> create(final javax.inject.Provider<com.core.nautical.plotter.presentation.count.CountPresenter> presenterProvider, final javax.inject.Provider<com.core.nautical.account.CloudLimits> plotterLimitsProvider) {
        return new LocationDataFragmentInjector(presenterProvider, plotterLimitsProvider);
    }

    /**
     * Injects dependencies into {@link LocationDataFragment#presenter}.
     * Injects dependencies into {@link LocationDataFragment#plotterLimits}.
     */
    public void injectFields(final LocationDataFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // After this call presenter is set, so the fragment can call presenter.setView right after
        // injection.
        instance.presenter = presenterProvider.get();
        instance.plotterLimits = plotterLimitsProvider.get();
    }
}
