/*
 * Assigns a PoiCreatePresenter's save use case and preferences from two providers;
 * PoiCreatePresenter_Factory applies it to each presenter it creates. A null instance throws a
 * NullPointerException, and every call asks both providers again.
 */
package com.core.nautical.poi.presenter;

import com.core.nautical.poi.usecase.SaveUserPOI;
import com.core.nautical.preferences.NauticalPreferences;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class PoiCreatePresenter_MembersInjector implements MembersInjector<PoiCreatePresenter> {
    private final Provider<SaveUserPOI> poiServiceProvider;
    private final Provider<NauticalPreferences> preferencesProvider;

    public PoiCreatePresenter_MembersInjector(Provider<SaveUserPOI> poiServiceProvider, Provider<NauticalPreferences> preferencesProvider) {
        // Checked only when Java assertions are enabled; otherwise a null provider is kept and
        // fails on the first injection.
        assert poiServiceProvider != null;
        this.poiServiceProvider = poiServiceProvider;
        assert preferencesProvider != null;
        this.preferencesProvider = preferencesProvider;
    }

    public static MembersInjector<PoiCreatePresenter> create(Provider<SaveUserPOI> poiServiceProvider, Provider<NauticalPreferences> preferencesProvider) {
        return new PoiCreatePresenter_MembersInjector(poiServiceProvider, preferencesProvider);
    }

    @Override
    public void injectMembers(PoiCreatePresenter instance) {
        injectFields(instance);
    }

    public void injectFields(PoiCreatePresenter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.poiService = poiServiceProvider.get();
            instance.preferences = preferencesProvider.get();
        }
    }
}
