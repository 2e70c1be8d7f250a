/*
 * Copies an EventBusFacade from its Provider into a PoiMapPresenter's eventBus field each time
 * injectMembers is called.
 */
package com.core.nautical.poi.map;

import com.core.nautical.util.EventBusFacade;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills PoiMapPresenter's package-visible event bus from its provider.
 */
public final class PoiMapPresenter_MembersInjector implements MembersInjector<PoiMapPresenter> {
    private final Provider<EventBusFacade> eventBusProvider;

    public PoiMapPresenter_MembersInjector(Provider<EventBusFacade> eventBusProvider) {
        // Checked only with assertions enabled; otherwise a null provider fails later, in
        // injectMembers.
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
    }

    public static MembersInjector<PoiMapPresenter> create(Provider<EventBusFacade> eventBusProvider) {
        return new PoiMapPresenter_MembersInjector(eventBusProvider);
    }

    @Override
    public void injectMembers(PoiMapPresenter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The provider is asked again on each injection, so whether presenters share one bus
        // depends on that provider.
        instance.eventBus = eventBusProvider.get();
    }
}
