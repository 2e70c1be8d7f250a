/*
 * Supplies a WeatherPresenter by constructing one with the empty constructor and then filling its
 * fields through the given MembersInjector, so a presenter from get() arrives with its injectable
 * fields already set.
 */
package com.core.nautical.weather.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class WeatherPresenterFactory implements Factory<WeatherPresenter> {
    private final MembersInjector<WeatherPresenter> presenterProvider;

    public WeatherPresenterFactory(MembersInjector<WeatherPresenter> presenterProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public WeatherPresenter get() {
        return provide();
    }

    public WeatherPresenter provide() {
        // Each call builds a new presenter; none is cached.
        return MembersInjectors.injectMembers(presenterProvider, new WeatherPresenter());
    }

    public static Factory<WeatherPresenter> create(
            MembersInjector<WeatherPresenter> presenterProvider) {
        return new WeatherPresenterFactory(presenterProvider);
    }
}
