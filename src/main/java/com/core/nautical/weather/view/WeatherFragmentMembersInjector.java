/*
 * Fills the presenter field of a WeatherFragment from a Provider of WeatherPresenter. create only
 * wraps the constructor. Each injectMembers call asks the provider again, so whether fragments
 * share one presenter depends on the provider passed in.
 */
package com.core.nautical.weather.view;

import dagger.MembersInjector;
import com.core.nautical.weather.presenter.WeatherPresenter;
import javax.inject.Provider;

public final class WeatherFragmentMembersInjector implements MembersInjector<WeatherFragment> {
    private final Provider<WeatherPresenter> presenterProvider;

    public WeatherFragmentMembersInjector(Provider<WeatherPresenter> presenterProvider) {
        // The assert runs only when assertions are enabled; otherwise a null provider is stored
        // and fails later, when injectMembers calls get.
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<WeatherFragment> create(Provider<WeatherPresenter> presenterProvider) {
        return new WeatherFragmentMembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(WeatherFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = presenterProvider.get();
    }
}
